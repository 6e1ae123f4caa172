/*
 * Category entry carrying its own id, its tab's id and a title.
 */
package app.roam.state

data class RoamCategoryItemState(
    val itemId: String,
    val tabId: String,
    val title: String
)

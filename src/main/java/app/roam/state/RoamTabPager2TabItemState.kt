/*
 * One tab's index, id, title, fragment type, and colors for the top and scrolled states.
 */
package app.roam.state

data class RoamTabPager2TabItemState(
    val tabIndex: Int,
    val tabId: String,
    val tabTitle: String,
    val typeFragment: Int,
    val atTopBGColor: Int,
    val atTopTextColor: Int,
    val scrollBGColor: Int,
    val scrollTextColor: Int
)

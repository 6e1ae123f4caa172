/*
 * Immutable row model for a gallery content list, carrying display fields and a pick callback.
 */
package gallery.model

data class GalleryContentRVItemInfo(
    val contentId: String,
    val name: String,
    val coverHost: String,
    val coverUri: String,
    val viewCount: String,
    val chapter: String,
    val coverWHPair: Pair<Int, Int>,
    val only4Vip: Boolean,
    val onPicked: (Int, GalleryContentRVItemInfo) -> Unit
)

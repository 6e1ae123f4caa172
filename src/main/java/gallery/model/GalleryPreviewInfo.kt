/*
 * Immutable gallery preview model: identity, title, VIP flag, and preview items.
 */
package gallery.model

data class GalleryPreviewInfo(
    val galleryId: String,
    val title: String,
    val isOnlyVip: Boolean,
    val galleryList: List<GalleryPreviewRVInfo>
)

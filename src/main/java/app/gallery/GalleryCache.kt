package app.gallery

import app.roam.state.RoamBannerItemState
import gallery.model.GalleryPreviewInfo
import gallery.model.GalleryPreviewRVInfo

/**
 * The gallery tab's shared state: its banners with the first tab's colours (page, selected index),
 * and each opened gallery's preview with its pictures by item id.
 */
class GalleryCache {

    var banners: List<RoamBannerItemState> = emptyList()
        private set
    private var page = 0
    private var selectedIndex = -1
    private val galleries = mutableMapOf<String, GalleryPreviewInfo>()
    private val galleryItems = mutableMapOf<String, Map<String, GalleryPreviewRVInfo>>()

    fun setBanners(list: List<RoamBannerItemState>) {
        banners = list.toList()
    }

    fun hasBanners(): Boolean = banners.isNotEmpty()

    fun getPage(): Int = page
    fun setPage(page: Int) { this.page = page }
    fun getSelectedIndex(): Int = selectedIndex
    fun setSelectedIndex(index: Int) { selectedIndex = index }

    fun updateData(galleryId: String, info: GalleryPreviewInfo) { galleries[galleryId] = info }
    fun updateItems(galleryId: String, items: Map<String, GalleryPreviewRVInfo>) { galleryItems[galleryId] = items }

    /** Throws for a gallery that was never loaded. */
    fun getGalleryData(galleryId: String): GalleryPreviewInfo = galleries.getValue(galleryId)
    fun getGalleryItems(galleryId: String): Map<String, GalleryPreviewRVInfo> = galleryItems[galleryId] ?: emptyMap()

    companion object {
        val instance = GalleryCache()

        fun get(): GalleryCache = instance

        @JvmName("store")
        fun getInstance(): GalleryCache = instance
    }
}

/*
 * Opens a gallery by calling ApiRepository.markContentRead and, when that request succeeds,
 * converts the returned GalleryData into preview items stored in GalleryCache. openGallery reports
 * false when the request fails; otherwise loadGalleryData decides the result, which is true
 * whenever data is present.
 */
package app.gallery.loader

import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.data.GalleryData
import app.gallery.GalleryCache
import gallery.model.GalleryPreviewInfo
import gallery.model.GalleryPreviewRVInfo

class GalleryLoader {
    fun trackGallery(gallery: Long, gallery1: Long, gallery2: Long, galleryId: String) {
    }
    /**
     * 将图集数据写入 [GalleryCache]，[data] 为 null 时返回 false
     */
    private fun loadGalleryData(galleryId: String, data: GalleryData?, onSelected: (url: String, index: Int) -> Unit, onVpContentTap: (url: String) -> Unit): Boolean {
        return if (data != null) {
            val isOnlyVip = data.isOnlyVip
            val sourceList = arrayListOf<GalleryPreviewRVInfo>()
            val sourceMap = linkedMapOf<String, GalleryPreviewRVInfo>()

            // The cache keys below use the id from the response, not the galleryId argument.
            var galleryId: String = data.galleryId.orEmpty()
            val title: String = data.title.orEmpty()
            val host: String = AppBootstrap.resolveHost(data.host.orEmpty())
            data.targetings?.forEachIndexed { index, info ->
                val itemId: String = "${galleryId}${index}"
                val url: String = "${host}${info.url}"
                val minValue: Int = info.minValue
                val maxValue: Int = info.maxValue
                val previewRVInfo = GalleryPreviewRVInfo(itemId, url, isOnlyVip, false, minValue, maxValue, onSelected, onVpContentTap)
                sourceList.add(previewRVInfo)
                // The linked map keeps insertion order and holds the same objects as sourceList;
                // null targetings leave both empty, yet the method still returns true.
                sourceMap[previewRVInfo.itemId] = previewRVInfo
            }
            val previewInfo = GalleryPreviewInfo(galleryId, title, isOnlyVip, sourceList)
            GalleryCache.get().updateData(galleryId, previewInfo)
            GalleryCache.get().updateItems(galleryId, sourceMap)

            true
        } else {
            false
        }
    }

    fun openGallery(galleryId: String, onSelected: (url: String, index: Int) -> Unit, onVpContentTap: (url: String) -> Unit, onResult: (isSuccess:Boolean) -> Unit) {
        ApiRepository.markContentRead(galleryId) {
            if (!it.isSuccess) {
                // Returning here skips loadGalleryData, so the cache is not updated.
                return@markContentRead onResult(false)
            }
            onResult(loadGalleryData(galleryId, it.data, onSelected, onVpContentTap))
        }
    }
}

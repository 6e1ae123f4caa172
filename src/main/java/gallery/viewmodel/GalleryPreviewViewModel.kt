/*
 * Exposes one gallery, chosen by galleryId, to a preview screen. loadGalleries asks GalleryLoader
 * to open the gallery and routes its selection, pager-tap and loading callbacks into
 * selectedIndex, galleryEvents and loading. The list, the item lookup and the gallery info are
 * read from GalleryCache on each access, keyed by galleryId. galleryId must therefore be assigned
 * before loading, reporting or reading any of them.
 */
package gallery.viewmodel

import androidx.lifecycle.ViewModel
import app.gallery.GalleryCache
import app.gallery.loader.GalleryLoader
import common.livedata.ObservableValue
import gallery.model.GalleryPreviewInfo
import gallery.model.GalleryPreviewRVInfo

class GalleryPreviewViewModel : ViewModel() {
    private val galleryEventsSource =
        ObservableValue<Pair<String, Int>>()

    private val loadingSource = ObservableValue<Boolean>()


    var galleryId: String = ""

    /**
     * Changed only by onGallerySelected when the loader reports a selection.
     */
    var selectedIndex: Int = 0
        private set

    private val reporter = GalleryLoader()

    val galleryEvents = galleryEventsSource

    val loading = loadingSource

    // Event code 1 marks a selected item, 3 a tap on the pager
    private fun onGallerySelected(
        contentId: String,
        position: Int,
    ) {
        selectedIndex = position
        galleryEventsSource.postValue(Pair(contentId, 1))
    }

    private fun onVp2Taped(contentId: String) {
        galleryEventsSource.postValue(Pair(contentId, 3))
    }

    fun loadGalleries() {
        reporter.openGallery(
            galleryId,
            this@GalleryPreviewViewModel::onGallerySelected,
            this@GalleryPreviewViewModel::onVp2Taped,
            { loadingSource.postValue(it) },
        )
    }

    fun reportEvent(
        eventCode: Long,
        contentTabCode: Long,
        contentCode: Long,
    ) {
        reporter.trackGallery(
            eventCode,
            contentTabCode,
            contentCode,
            galleryId,
        )
    }

    val galleryList: List<GalleryPreviewRVInfo>
        get() = galleryInfo.galleryList

    /**
     * initialIndex is always 0, so this is the first entry, and it throws
     * IndexOutOfBoundsException when the list is empty.
     */
    val selectedItem: GalleryPreviewRVInfo
        get() = galleryList[initialIndex]

    val initialIndex: Int
        get() = 0

    fun findItem(dataId: String): GalleryPreviewRVInfo? = galleryItems[dataId]

    val galleryInfo: GalleryPreviewInfo
        get() = GalleryCache.instance.getGalleryData(galleryId)

    private val galleryItems get() =
        GalleryCache.instance.getGalleryItems(galleryId)
}

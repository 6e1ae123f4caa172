package app.gallery.datasource

import gallery.model.GalleryContentItem

/** What a gallery paging source reports to its view model: the first page came (taps are on) and taps on cards. */
interface GalleryTapCallback {
    fun enableTap(enable: Boolean)

    fun onItemTapped(position: Int, data: GalleryContentItem)
}

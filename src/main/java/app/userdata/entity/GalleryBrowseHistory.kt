/*
 * Gallery browse-history record that adds a page count to the shared base fields.
 */
package app.userdata.entity

import app.data.Targeting

class GalleryBrowseHistory(
    host: String,
    favorId: String,
    title: String,
    thumbnail: Targeting,
    totalBrowser: String,
    time: Long,
    // Required and null-checked, but not kept.
    galleryId: String,
    val pages: Int,
    selected: Boolean
) : BrowseHistoryBase(host, favorId, title, thumbnail, totalBrowser, time, selected) {
    /**
     * Assigns the inherited selected flag from the same argument the base constructor already
     * received.
     */
    init {
        super.selected = selected
    }
}

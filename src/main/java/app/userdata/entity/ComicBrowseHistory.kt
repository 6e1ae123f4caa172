/*
 * Comic browse-history record that adds a comic id and an index to the shared base fields.
 */
package app.userdata.entity

import app.data.Targeting

class ComicBrowseHistory(
    host: String,
    favorId: String,
    title: String,
    thumbnail: Targeting,
    totalBrowser: String,
    time: Long,
    val comicId: String,
    val index: Int,
    selected: Boolean
) : BrowseHistoryBase(host, favorId, title, thumbnail, totalBrowser, time, selected) {
    /**
     * Sets the inherited selected flag again from the same argument already passed to the base
     * constructor, so it ends equal to that argument.
     */
    init {
        super.selected = selected
    }
}

/*
 * Video browse-history record that adds a video id and a second timestamp to the shared base
 * fields, including the inherited time.
 */
package app.userdata.entity

import app.data.Targeting

class VideoBrowseHistory (
    host: String,
    favorId: String,
    title: String,
    thumbnail: Targeting,
    totalBrowser: String,
    time: Long,
    val videoId: String,
    val timestamp: Long,
    selected: Boolean
) : BrowseHistoryBase(host, favorId, title, thumbnail, totalBrowser, time, selected) {
    /**
     * Reassigns the inherited selected flag from the argument already passed up to the base
     * constructor.
     */
    init {
        super.selected = selected
    }

}

/*
 * Receives a data source's first-load notice and its forwarded item taps.
 */
package app.video.detail.datasource

import app.video.detail.VideoContentItem

interface ItemTapCallback {

    fun onLoadFinished(generateTag: Boolean)

    fun onItemTap(position: Int, item: VideoContentItem)

}

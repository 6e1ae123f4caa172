/*
 * Per-video purchase summary whose title and thumbnail may be null; the typealias gives it a
 * shorter name.
 */
package app.userdata.entity

data class VideoPurchaseRecordEntity(
    val videoId: String,
    val videoTitle: String?,
    var videoThumbnailUrl: String?,
    var purchasedEpisodeCount: Int
)
typealias VideoPurchaseRecord = VideoPurchaseRecordEntity

/*
 * Records the last watched episode with its last read time and watch time.
 */
package app.video.detail

data class VideoDetailHistoryInfo(
    val episodeId: String,
    val lastReadTime: Long,
    val watchTime: Long
)

/*
 * Holds the display data for one content list entry and a callback that receives its position.
 */
package app.video.detail

/**
 * Because onPicked is a lambda, equality compares it by identity, so equal data with different
 * callbacks is unequal.
 */
data class VideoContentRVItemInfo(
    val contentId: String,
    val name: String,
    val coverHost: String,
    val coverUri: String,
    val viewCount: String,
    val chapter: String,
    val timeSeconds: Long,
    val coverWHPair: Pair<Int, Int>,
    val only4Vip: Boolean,
    val onPicked: (position: Int, bean: VideoContentRVItemInfo) -> Unit
)

/*
 * Holds a video's detail data: text, tags, episodes, cover and preview media, favourite flag,
 * watch history and author.
 */
package app.video.detail

/**
 * The episodes count and episodeList are separate fields, so nothing here keeps them in step.
 */
data class VideoDetailDesInfo(
    val videoId: String,
    val videoTitle: String,
    val videoDes: String,
    val episodes: Int,
    val tagList: List<VideoDetailTagInfo>,
    val resolutionList: List<String>,
    val duration: Long,
    val onlyForVip: Boolean,
    val region: Int,
    val host: String,
    val viewCount: String,
    val cImgUri: String,
    val cImgFileName: String,
    val cImgMD5: String,
    val cImgPW: Int,
    val cImgPH: Int,
    val dPrevVideoUri: String,
    val dPrevVideoMD5: String,
    val dPrevVideoFileName: String,
    val episodeList: List<VideoDetailEpisodeRVItemInfo>,
    val hasFavor: Boolean, // 是否添加收藏
    val historyInfo: VideoDetailHistoryInfo,
    val authorName: String,
    val authorHeadUrl: String,
)

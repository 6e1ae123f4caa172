/*
 * Describes one episode list entry: cover, preview, subtitle and per-type video files, with
 * billing info and a selection callback.
 */
package app.video.detail

/**
 * files maps a type key to a VideoHDFileInfo that carries its own type field; copy() shares the
 * same mutable HashMap rather than cloning it.
 */
data class VideoDetailEpisodeRVItemInfo(
    val episodeId: String,
    val title: String,
    val totalBrowser: String,
    val host: String,
    val cImgUri: String,
    val cImgFileName: String,
    val cImgMD5: String,
    val cImgPW: Int,
    val cImgPH: Int,
    val dPrevVideoUri: String,
    val dPrevVideoMD5: String,
    val dPrevVideoFileName: String,
    val duration: Long,
    val orientation: Int,
    val files: HashMap<String, VideoHDFileInfo>,
    val freeTime: Long,
    val subtitleOffset: Long,
    val subtitleUri: String,
    val subtitleMd5: String,
    val subtitleFileName: String,
    val unlockCond: Int,           // 分集解锁条件
    val videoBillInfo: VideoBillInfo,
    val onItemSelected: (position: Int, bean: VideoDetailEpisodeRVItemInfo) -> Unit
)

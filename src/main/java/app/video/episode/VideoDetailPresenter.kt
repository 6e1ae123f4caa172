package app.video.episode

import app.api.request.ApiRepository
import app.core.base.event.bus.EventBus
import app.event.model.PlayStateEvent
import app.event.model.WatchProgressEvent
import app.video.VideoDetailConstants
import app.video.detail.VideoBillInfo
import app.video.detail.VideoDetailDesInfo
import app.video.detail.VideoDetailEpisodeRVItemInfo
import app.video.detail.VideoDetailHistoryInfo
import app.video.detail.VideoDetailTagInfo
import app.video.detail.VideoHDFileInfo
import app.video.detail2.VideoDetailCache

/**
 * The video detail's data: loads a video (code 207) into VideoDetailCache, unlocks an episode
 * (175), reports play records (200), and keeps the favourite the screen posts as PlayStateEvent
 * (80001 kept, 80002 dropped) on the server (208).
 */
class VideoDetailPresenter {

    private var videoId = ""

    init {
        EventBus.register(this)
    }

    fun loadVideoDetail(videoId: String, onResult: (Boolean) -> Unit, onEpisodeTap: (Int, VideoDetailEpisodeRVItemInfo) -> Unit) {
        this.videoId = videoId
        ApiRepository.fetchVideoDetail(videoId) { result ->
            val data = result.data
            if (!result.isSuccess || data == null) {
                onResult(false)
                return@fetchVideoDetail
            }
            val cache = VideoDetailCache.getInstance()
            val entry = cache.getOrCreateEntry(videoId)
            val episodes = data.episodes.map { ep ->
                VideoDetailEpisodeRVItemInfo(
                    ep.episodeId, ep.title, data.views, data.host, ep.cover, "", "", 0, 0, "", "", "",
                    ep.duration, 0, HashMap(ep.files.mapValues { VideoHDFileInfo(it.key, it.value, "", "") }),
                    ep.freeTime, 0, ep.subtitle, "", "", ep.access,
                    VideoBillInfo(ep.access > 1, "", 0, ep.purchased, ep.price > 0, ep.price), onEpisodeTap
                )
            }
            data.episodes.filter { it.purchased }.forEach { if (it.episodeId !in entry.getDiscountEpisodeIds()) entry.getDiscountEpisodeIds().add(it.episodeId) }
            cache.setHdItems(videoId, data.tags.associate { it.name to VideoDetailTagInfo(it.id, it.name, it.type) })
            cache.setQualityUrls(videoId, mapOf(VideoDetailConstants.LABEL_PLAY to "sd"))
            val history = data.history
            val info = VideoDetailDesInfo(
                data.videoId, data.title, data.desc, episodes.size,
                data.tags.map { VideoDetailTagInfo(it.id, it.name, it.type) }, listOf("sd"), 0, false, 0,
                data.host, data.views, data.cover, "", "", 0, 0, "", "", "", episodes, data.favourite,
                VideoDetailHistoryInfo(history?.episodeId ?: "", 0, history?.position ?: 0), data.authorName, data.authorHead
            )
            cache.setShowData(videoId, info)
            (episodes.firstOrNull { it.episodeId == history?.episodeId } ?: episodes.firstOrNull())?.let {
                cache.setEpisodeData(videoId, it)
            }
            onResult(true)
        }
    }

    /** Unlocks an episode with the user's diamonds (the sku "diamond"; refused without enough). */
    fun addToFavorites(videoId: String, episodeId: String, onResult: (Boolean) -> Unit) {
        ApiRepository.fetchEpisodeDetail("diamond", videoId, episodeId) { result ->
            if (result.isSuccess) {
                VideoDetailCache.getInstance().getOrCreateEntry(videoId).getDiscountEpisodeIds().add(episodeId)
            }
            onResult(result.isSuccess)
        }
    }

    fun reportPlayRecord(startTime: Long, endTime: Long, duration: Long, videoId: String) {
        ApiRepository.reportWatchProgress(videoId, 3, 0, duration) {}
    }

    fun onPlayState(event: PlayStateEvent) {
        val id = event.videoId ?: return
        if (id != videoId) return
        val favourite = event.eventType == 80001
        ApiRepository.setFavourite(id, favourite) { result ->
            if (result.isSuccess) {
                val cache = VideoDetailCache.getInstance()
                cache.setShowData(id, cache.getShowData(id).copy(hasFavor = favourite))
            }
        }
    }

    fun onWatchProgress(event: WatchProgressEvent) {
        if (event.videoId != videoId || event.episodeId.isEmpty()) return
        ApiRepository.reportWatchProgress(event.episodeId, 3, event.duration, 0) {}
    }
}

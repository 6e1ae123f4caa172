/*
 * Holds per-video detail state, keyed by video id, in a single shared instance, along with one
 * banner list. Every per-video getter and setter goes through getOrCreateEntry, so reading an
 * unknown id creates an Entry with default values instead of returning null. The collections
 * inside an Entry are created once, and setters refill them in place. Getters return those same
 * live objects under read-only types, so references taken earlier see later updates. Several
 * accessors are aliases that map callers' terms onto the stored fields.
 */
package app.video.detail2

import app.roam.state.RoamBannerItemState
import app.video.detail.VideoDetailEpisodeInfo
import app.video.detail.VideoDetailInfo
import app.video.detail.VideoDetailTagInfo

class VideoDetailCache {

    /**
     * Filled lazily by getOrCreateEntry, one Entry per distinct video id.
     */
    private val entries: MutableMap<String, Entry> = mutableMapOf()
    /**
     * Holds the looped copy built by setBanners, not the list as it was passed in.
     */
    val banners: MutableList<RoamBannerItemState> = mutableListOf()

    var bannerPosition = 0
    var selectedIndex = -1


    /**
     * Throws NullPointerException when setShowData has not yet been called for this id.
     */
    fun getShowData(videoId: String): VideoDetailInfo {
        return getOrCreateEntry(videoId).showData!!
    }

    fun getEpisodeData(videoId: String): VideoDetailEpisodeInfo? {
        return getOrCreateEntry(videoId).episodeData
    }

    fun getTitle(videoId: String): String {
        return getOrCreateEntry(videoId).title
    }

    /**
     * Returns 0 for a video whose timestamp was never set.
     */
    fun getTimestamp(videoId: String): Long {
        return getOrCreateEntry(videoId).timestamp
    }

    /**
     * The first lookup runs without the lock. Only a miss enters synchronized(this), where the map
     * is checked again so that two threads missing at once end up sharing one Entry.
     */
    fun getOrCreateEntry(videoId: String): Entry {
        // double-checked: only create the entry if no other thread did so first
        return (entries[videoId] ?: synchronized(this) {
            entries[videoId] ?: run {
                entries[videoId] = Entry() // 新建条目
                entries[videoId]
            }
        })!!
    }

    /**
     * The instance is created when the class initializes, and JvmStatic lets Java call getInstance
     * as a static method.
     */
    companion object {
        private val instance = VideoDetailCache()
        @JvmStatic fun getInstance() = instance
    }

    class Entry {
        var timestamp: Long = 0
        var title: String = ""
        var episodeData: VideoDetailEpisodeInfo? = null
        var showData: VideoDetailInfo?= null
        /**
         * setQualityUrls clears and refills this map rather than replacing it, so the same map
         * object lasts for the entry's whole life.
         */
        val qualityUrls = mutableMapOf<Int, String>()
        val hdItems = mutableMapOf<String, VideoDetailTagInfo>()
        val tags = mutableListOf<String>()
        var finished: Boolean = false
        fun setProgress(position: Int) {

        }

        // The callers' names: purchased episode ids are the entry's tags, the tag map its hd items.
        fun getDiscountEpisodeIds(): MutableList<String> = tags
        fun getTagMap(): Map<String, VideoDetailTagInfo> = hdItems
        val trialEpisodeIds = mutableListOf<String>()
    }

    // The callers' names: the play tabs are the quality map, the episode title its id, the
    // playback position the timestamp.
    fun getTabLabels(videoId: String) = getQualityUrls(videoId)
    fun getEpisodeTitle(videoId: String) = getTitle(videoId)
    fun getPlaybackPosition(videoId: String) = getTimestamp(videoId)
    fun setPlaybackPosition(videoId: String, position: Long) = setTimestamp(videoId, position)
    fun getTrialEpisodeIds(videoId: String): List<String> = getOrCreateEntry(videoId).trialEpisodeIds

    /**
     * Returns the entry's mutable map typed as read-only, so later setQualityUrls calls show
     * through it.
     */
    fun getQualityUrls(videoId: String) : Map<Int, String> {
        return getOrCreateEntry(videoId).qualityUrls
    }


    fun getTags(videoId: String) : List<String> {
        return getOrCreateEntry(videoId).tags
    }
    fun hasBanners(): Boolean {
        return banners.isNotEmpty()
    }
    fun isFinished(videoId: String): Boolean {
        return getOrCreateEntry(videoId).finished
    }

    /**
     * Wraps the list for looping: [A, B, C] becomes [C, A, B, C, A], a single banner stays [A],
     * and an empty list leaves banners empty.
     */
    fun setBanners(bannerList: List<RoamBannerItemState>) {
        //setup loop banner
        banners.clear()
        if (bannerList.isEmpty()) {
            return
        }
        if (bannerList.size >= 2) {
            banners.add(bannerList.last())
        }
        for (banner in bannerList) {
            banners.add(banner)
        }
        if (bannerList.size >= 2) {
            banners.add(bannerList.first())
        }
    }


    fun setShowData(videoId: String, showData: VideoDetailInfo) {
        getOrCreateEntry(videoId).showData = showData
    }

    fun setEpisodeData(videoId: String, episodeData: VideoDetailEpisodeInfo) {
        getOrCreateEntry(videoId).let {
            it.episodeData = episodeData
            // The title is overwritten on every call, so it follows the most recently set episode.
            it.title = episodeData.episodeId
        }
    }

    fun setTimestamp(videoId: String, timestamp: Long) {
        getOrCreateEntry(videoId).timestamp = timestamp
    }


    /**
     * Replaces the whole mapping, so keys absent from newHDMap are dropped.
     */
    fun setQualityUrls(videoId: String, newHDMap: Map<Int, String>) {
        val entry = getOrCreateEntry(videoId)
        entry.qualityUrls.let {
            it.clear()
            it.putAll(newHDMap)
        }
    }

    fun setProgress(videoId: String, position : Int) {
        getOrCreateEntry(videoId).setProgress(position)
    }
    /**
     * Uses the same clear-and-fill as setQualityUrls, keeping the hdItems object that getTagMap
     * hands out.
     */
    fun setHdItems(videoId: String, map: Map<String, VideoDetailTagInfo>) {
        getOrCreateEntry(videoId).let{
            it.hdItems.let{
                it.clear()
                it.putAll(map)
            }
        }
    }

    /**
     * New entries start unfinished, so isFinished stays false until this is called.
     */
    fun setFinished(videoId: String, finished: Boolean) {
        getOrCreateEntry(videoId).let{
            it.finished = finished
        }
    }


}

/*
 * Backs a video detail screen, reading most state from VideoDetailCache keyed by videoId, so
 * setVideoId must run before the getters. The current episode and detail info are fetched from the
 * cache again on every call. loadEpisodeList passes the presenter two adapters that route results
 * back into onRequestResult and onEpisodeTaped, which publish to observables. Access checks
 * combine UserManager VIP state, purchased ids from the cache entry, diamond-billing flags and
 * trial tab labels. Billing results flow from VideoPlayService through the listener built in
 * setupBilling into billResult.
 */
package app.video.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.BaseApplication
import app.bootstrap.AppBootstrap
import app.event.EventBus
import app.event.model.PlayStateEvent
import app.event.model.WatchProgressEvent
import app.livedata.ObservableValue
import app.module.ModuleManager
import app.subscription.TimestampStore
import app.user.UserManager
import app.video.VideoDetailConstants
import app.video.detail.VideoDetailEpisodeRVItemInfo
import app.video.detail.VideoDetailInfo
import app.video.detail2.VideoDetailCache
import app.video.episode.VideoDetailPresenter
import app.video.play.VideoPlayService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger

/**
 * 视频详情 ViewModel
 *
 * 管理视频详情页的所有数据状态和业务逻辑
 * 包括：收藏、计费、播放记录、集数切换等
 */
class VideoDetailViewModel : ViewModel() {

    private val favoriteStatusSource = ObservableValue<Boolean>()
    private val favoriteStatus: ObservableValue<Boolean> = favoriteStatusSource
    private val episodeTapSource = ObservableValue<Pair<Int, VideoDetailEpisodeRVItemInfo>>()
    private val episodeTapEvent: ObservableValue<Pair<Int, VideoDetailEpisodeRVItemInfo>> = episodeTapSource
    private val billResultSource = ObservableValue<Boolean>()
    private val billResult: ObservableValue<Boolean> = billResultSource
    private val loadingSource = ObservableValue<Boolean>()
    private val loading: ObservableValue<Boolean> = loadingSource
    private val autoPlaySource = ObservableValue<Boolean>()
    private val autoPlay: ObservableValue<Boolean> = autoPlaySource

    /**
     * Unregistered from EventBus in onCleared, when this model is cleared.
     */
    private val videoRepository = VideoDetailPresenter()

    /** The presenter listens on the shared bus only while this screen's model lives. */
    override fun onCleared() {
        EventBus.unregister(videoRepository)
    }

    /**
     * Stays null until setupBilling runs; requestBill passes whatever value it holds at that
     * moment.
     */
    var billUpdateListener: VideoPlayService.BillUpdateListener? = null


    // ==================== 基础属性 ====================
    private var videoId: String = ""
    /**
     * Written only by onEpisodeTaped and read by isSameEpisode; currentEpisodeId is kept apart
     * from the cache-backed getCurrentEpisodeId.
     */
    private var previousEpisodeId: String = ""
    private var currentEpisodeId: String = ""
    private var isFavorite = false
    private var isPendingAutoPlay: Boolean = false
    /** Set once play auth has been requested for this screen. */
    var isAuthRequested = false

    /**
     * 设置视频 ID
     */
    fun setVideoId(vid: String) {
        videoId = vid
    }

    /**
     * 加载视频详情数据
     */
    fun loadEpisodeList() {
        // The adapters turn the presenter's function-type callbacks into calls on this model.
        val bridge1 = RequestResultCallback(this)
        val bridge2 = EpisodeTapCallback(this)
        videoRepository.loadVideoDetail(getVideoId(), bridge1, bridge2)
    }

    /**
     * 获取视频ID
     */
    fun getVideoId(): String = videoId

    /**
     * 获取当前集数据
     */
    fun getCurrentEpisode(): VideoDetailEpisodeRVItemInfo? {
        // Returns null when the cache holds no episode for this video.
        return VideoDetailCache.getInstance().getEpisodeData(videoId)
    }

    /**
     * 获取视频详情数据
     */
    fun getVideoInfo(): VideoDetailInfo = VideoDetailCache.getInstance().getShowData(videoId)

    /**
     * 获取视频名称
     */
    fun getVideoName(): String = getVideoInfo().videoTitle

    /**
     * 获取集数列表
     */
    fun getEpisodeList(): List<VideoDetailEpisodeRVItemInfo> = getVideoInfo().episodeList

    /**
     * 三项预览信息是否都不为空
     */
    fun hasCompleteInfo(): Boolean {
        val videoUri = getVideoInfo().dPrevVideoUri
        val coverUri = getVideoInfo().cImgUri
        val title = getVideoInfo().dPrevVideoFileName
        // All three preview fields must be non-empty; TextUtils.isEmpty treats null as empty.
        return !TextUtils.isEmpty(videoUri) && !TextUtils.isEmpty(coverUri) && !TextUtils.isEmpty(title)
    }

    /**
     * 获取历史播放记录集索引
     */
    fun getHistoryEpisodeIndex(): Int {
        val list = getEpisodeList()
        if (list.isEmpty()) return 0

        val history = getVideoInfo().historyInfo
        val playingTitle = history.episodeId

        // Returns the first match, so with episodes [a, b, c] and history b the result is 1; a
        // history id that is not in the list gives 0.
        list.forEachIndexed { index, item ->
            if (item.episodeId == playingTitle) return index
        }

        return 0
    }

    /**
     * 获取历史播放位置
     */
    fun getHistoryPosition(): Long {
        return getVideoInfo().historyInfo.watchTime
    }

    // ==================== 播放状态管理 ====================

    /**
     * 获取当前播放位置
     */
    fun getPlaybackPosition(): Long {
        return VideoDetailCache.getInstance().getPlaybackPosition(videoId)
    }

    /**
     * 设置当前播放位置
     */
    fun setLastPosition(position: Long) {
        VideoDetailCache.getInstance().setPlaybackPosition(videoId, position)
    }

    /**
     * 获取当前视频时长
     */
    fun getDuration(): Long = getCurrentEpisode()?.duration ?: 0L

    /**
     * 是否还有下一集可用
     */
    fun hasNextEpisode(): Boolean {
        val list = getVideoInfo().episodeList
        val currentId = getCurrentEpisodeId()
        // If the current id is absent, the index is -1, so any list with two or more entries
        // reports a next episode; with three entries and the last one playing, the result is
        // false.
        val playingIndex = list.indexOfLast { it.episodeId == currentId }
        return list.size > 1 && playingIndex != list.size - 1
    }

    /**
     * 获取当前集完整标题
     */
    fun getEpisodeFullTitle(): String {
        // With id "3" and title "Pilot" the result is "3 Pilot"; a missing episode or an empty
        // title falls back to the video name.
        val ep = getCurrentEpisode() ?: return getVideoName()
        val title = ep.title ?: ""
        return if (title.isNotEmpty()) {
            "${getCurrentEpisodeId()} $title"
        } else {
            getVideoName()
        }
    }

    /**
     * 获取视频播放地址
     */
    fun getPlayUrl(): String {
        val host = getCurrentEpisode()?.host
        val path = getCurrentEpisode()?.dPrevVideoUri ?: ""
        // Joins the episode host with its preview path, and the path becomes empty when absent.
        return host + path
    }

    /**
     * 获取当前集 ID
     */
    fun getCurrentEpisodeId(): String {
        return getCurrentEpisode()?.episodeId ?: ""
    }

    /**
     * 是否有字幕
     */
    fun hasSubtitle(): Boolean {
        val ep = getCurrentEpisode() ?: return false
        return !TextUtils.isEmpty(ep.subtitleUri)
    }

    /**
     * 获取播放状态标签类型
     */
    fun getPlayButtonLabelRes(): Int {
        val ep = getCurrentEpisode() ?: return VideoDetailConstants.LABEL_PLAY

        val purchased = VideoDetailCache.getInstance().getOrCreateEntry(videoId).getDiscountEpisodeIds().contains(
            ep.episodeId)
        val isDiamond = ep.videoBillInfo?.isUseDiamondBilled ?: false

        // UNLOCK is returned only when the user has access (VIP, purchased or diamond-billed) and
        // the trial label is present; every other case yields PLAY.
        return if (isVipUser() || purchased || isDiamond) {
            if (isTrialPlayable()) {
                VideoDetailConstants.LABEL_UNLOCK
            } else {
                VideoDetailConstants.LABEL_PLAY
            }
        } else {
            VideoDetailConstants.LABEL_PLAY
        }
    }

    fun isTrialPlayable(): Boolean {
        // Trial play depends only on whether this video's tab label map has a LABEL_UNLOCK key.
        return VideoDetailCache.getInstance().getTabLabels(getVideoId()).containsKey(VideoDetailConstants.LABEL_UNLOCK)
    }

    fun getVideoUrl(): String = getVideoInfo().host + getVideoInfo().dPrevVideoUri

    /** 获取指定 tab 下当前集的文件地址 */
    fun formatEpisodeTitle(tabIndex: Int, unused: Boolean): String {
        val meta = VideoDetailCache.getInstance()
        // The tab index selects a file key, and the episode is matched by the cache's episode
        // title against episodeId; with no match the result is empty.
        val tabLabel = meta.getTabLabels(getVideoId()).get(tabIndex)
        val epTitle = meta.getEpisodeTitle(getVideoId())
        val list = getVideoInfo().episodeList
        val host = getVideoInfo().host
        for (item in list) {
            if (TextUtils.equals(item.episodeId, epTitle)) {
                return host + item.files.get(tabLabel)?.videoUri
            }
        }
        return ""
    }

    /**
     * 是否可以直接播放当前集
     */
    fun hasPlayAccess(): Boolean {
        val ep = getCurrentEpisode() ?: return false
        val playingTitle = ep.episodeId

        if (TextUtils.isEmpty(playingTitle)) {
            // An episode with an empty id never grants access, even if it is diamond-billed.
            return false
        }

        // 检查是否已购买或使用钻石计费
        return VideoDetailCache.getInstance().getOrCreateEntry(videoId).getDiscountEpisodeIds().contains(
                playingTitle) ||
            (ep.videoBillInfo?.isUseDiamondBilled ?: false)

    }

    fun isSubscribed(): Boolean {
        // Reads the same cache flag that setAutoPlayEnabled writes.
        return VideoDetailCache.getInstance().isFinished(getVideoId())
    }

    fun isVipOnly(): Boolean {
        // A missing episode or bill info counts as false.
        return getCurrentEpisode()?.videoBillInfo?.supportDiamond == true
    }

    /**
     * 是否可以完整观看
     */
    fun canWatchFully(): Boolean {
        // With no current episode, only VIP status decides.
        val ep = getCurrentEpisode() ?: return isVipUser()

        val isPurchased = VideoDetailCache.getInstance().getOrCreateEntry(videoId).getDiscountEpisodeIds().contains(
            ep.episodeId)
        return isVipUser() || isPurchased
    }

    /**
     * 是否是付费内容
     */
    fun isPaidOnly(): Boolean {
        val isVipVideo = getVideoInfo().onlyForVip
        val ep = getCurrentEpisode()
        // unlockCond 0 or 1 counts as free, and a missing episode defaults to 2 (paid); for
        // example, unlockCond 1 on a non-VIP video gives false.
        val accessLevel = ep?.unlockCond ?: 2

        return !(accessLevel == 0 || accessLevel == 1) || isVipVideo
    }

    fun isVipUser(): Boolean {
        return UserManager.getInstance().isVipActive()
    }

    fun shouldShowPaywall(): Boolean {
        val paid = isPaidOnly()
        val diamond = isTrialPlayable()
        val purchased = hasPlayAccess()

        // && binds tighter than ||, so the result is true when the content is free with no trial
        // or purchase, when the user is VIP, or when the episode is purchased; a paid, unpurchased
        // episode for a non-VIP user gives false.
        return !paid && !diamond && !purchased || isVipUser() || purchased
    }

    // ==================== 收藏状态管理 ====================

    /**
     * 设置收藏状态
     */
    fun onRequestResult(favorite: Boolean) {
        // The field is updated synchronously for isFavorite, while observers get the posted value
        // later.
        isFavorite = favorite
        favoriteStatusSource.postValue(favorite)
    }

    /**
     * 获取收藏状态
     */
    fun isFavorite(): Boolean = isFavorite

    /**
     * 获取收藏状态可观察对象
     */
    fun getFavoriteStatus(): ObservableValue<Boolean> = favoriteStatus

    // ==================== 计费管理 ====================

    /**
     * 初始化计费配置
     */
    fun setupBilling(baseApp: BaseApplication) {
        VideoPlayService.getInstance().setup(baseApp)
        // Only needPay is forwarded to billResult; the other listener arguments are ignored.
        val listener = VideoPlayService.BillUpdateListener { needPay, price, productId, orderId, _ ->
            postBillResult(needPay)
        }
        billUpdateListener = listener
    }

    /**
     * 获取计费结果可观察对象
     */
    fun getBillResult(): ObservableValue<Boolean> = billResult

    /**
     * 请求播放授权
     */
    fun requestPlayAuth(videoId: String, episodeId: String) {
        // The flag is set before the presenter call, and the presenter's boolean callback result
        // is posted to loading.
        isAuthRequested = true
        videoRepository.addToFavorites(videoId, episodeId) {
            loadingSource.postValue(it)
        }
    }

    /**
     * 获取下载地址
     */
    fun getDownloadUrl(): String {
        val subtitlePath = getCurrentEpisode()?.subtitleMd5 ?: ""
        // A missing subtitle md5 is passed as an empty string.
        return VideoPlayService.getInstance().getDownloadUrl(videoId, getCurrentEpisodeId(), subtitlePath)
    }

    // ==================== 加载状态管理 ====================

    /**
     * 获取加载状态可观察对象
     */
    fun getLoading(): ObservableValue<Boolean> = loading

    fun resetState() {
        // 无操作
    }

    // ==================== 集数切换 ====================

    /**
     * 获取集数切换事件可观察对象
     */
    fun getEpisodeTapEvent(): ObservableValue<Pair<Int, VideoDetailEpisodeRVItemInfo>> = episodeTapEvent

    /**
     * 是否可以播放下一集
     */
    fun canPlayNextEpisode(): Boolean {
        val currentId = getCurrentEpisodeId()
        val list = getVideoInfo().episodeList
        val index = list.indexOfFirst { it.episodeId == currentId }
        // Returns false when the current episode is not in the list or is the last one; otherwise
        // the decision passes to isValid for the next entry.
        val invalidIndex = index < 0

        if (invalidIndex) {
            return false
        }

        val lastEpisode = list.size - 1
        return !(lastEpisode == index) && (isValid(index, list))
    }

    fun getPriceText(): String {
        val labelRes = getPlayButtonLabelRes()
        // The play-button label constant serves as a key into the tab labels, and the result picks
        // a file from the current episode's files before the URL goes through
        // AppBootstrap.resolveFileUrl.
        var mTítle = VideoDetailCache.getInstance().getTabLabels(getVideoId()).get(labelRes)
        val host = getCurrentEpisode()?.host


        var path = getCurrentEpisode()?.files
        return AppBootstrap.resolveFileUrl(host + path?.get(mTítle)?.videoUri.orEmpty())
    }

    fun getTagValue(tagName:String):Int {
        // Returns 0 when the tag is not in the cache entry's map.
        return VideoDetailCache.getInstance().getOrCreateEntry(getVideoId()).getTagMap().get(tagName)?.tagBackendId ?: 0
    }

    private fun isValid(index: Int, list: List<VideoDetailEpisodeRVItemInfo>): Boolean {
        // The bounds check guarantees that index + 1 is a valid position.
        if (index >= 0 && index + 1 < list.size) {
            val nextMeta = list.get(index + 1)
            val isVip = getVideoInfo().onlyForVip
            val levelCheck = nextMeta.unlockCond == 0 || nextMeta.unlockCond == 1
            val trialEnabled = VideoDetailCache.getInstance().getTrialEpisodeIds(getVideoId()).contains(nextMeta.episodeId)
            val isDiamond = nextMeta.videoBillInfo.isUseDiamondBilled
            // The next episode is playable if it is free-level on a non-VIP-only video, if the
            // user is VIP, if it is among the trial ids, or if it is diamond-billed.
            return !isVip && levelCheck || isVipUser() || trialEnabled || isDiamond
        }
        return false
    }

    /**
     * 播放下一集
     */
    fun playNextEpisode() {
        val currentId = getCurrentEpisodeId()
        val list = getVideoInfo().episodeList
        val index = list.indexOfFirst { it.episodeId == currentId }

        // Does nothing when the current episode is unknown or last; otherwise the cache switches
        // to the next entry, so later getCurrentEpisode calls return it.
        if (index < 0 || index == list.size - 1) {
            return
        }

        val nextMeta = list[index + 1]
        val cache = VideoDetailCache.getInstance()
        cache.setEpisodeData(videoId, nextMeta)
        // Playback of the new episode starts from position 0.
        cache.setPlaybackPosition(videoId, 0)
    }

    /**
     * 切换集数
     */
    fun onEpisodeTaped(position: Int, episode: VideoDetailEpisodeRVItemInfo) {
        // The previous id must be read from the cache before setEpisodeData overwrites it, or
        // isSameEpisode would compare the new episode with itself.
        previousEpisodeId = getCurrentEpisode()?.episodeId.orEmpty()
        currentEpisodeId = episode.episodeId

        VideoDetailCache.getInstance().setEpisodeData(videoId, episode)
        episodeTapSource.postValue(position to episode)
    }

    /**
     * 切换前后是否为同一集
     */
    fun isSameEpisode(): Boolean {
        // Tapping the same episode twice gives true; the first tap after creation gives false
        // because there is no previous id yet.
        return !TextUtils.isEmpty(previousEpisodeId) && TextUtils.equals(currentEpisodeId, previousEpisodeId)
    }

    // ==================== 自动播放管理 ====================

    /**
     * 获取自动播放可观察对象
     */
    fun getAutoPlay(): ObservableValue<Boolean> = autoPlay

    /**
     * 是否设置了待自动播放标记
     */
    fun isPendingAutoPlayFlag(): Boolean = isPendingAutoPlay

    /**
     * 清除待自动播放标记
     */
    fun clearPendingAutoPlay() {
        if (isPendingAutoPlay) {
            isPendingAutoPlay = false
        }
    }

    /**
     * 设置自动播放
     */
    fun setAutoPlayEnabled(enabled: Boolean) {
        // Stored as the cache's finished flag, which isSubscribed reads.
        VideoDetailCache.getInstance().setFinished(videoId, enabled)
    }

    // ==================== 播放状态检查 ====================

    /**
     * 获取当前集钻石价格
     */
    fun getPrice(): Long = getCurrentEpisode()?.videoBillInfo?.diamondPrice ?: 0

    /**
     * 是否已收藏
     */
    fun checkCollected(): Boolean {
        val videoPath = getVideoDetail().host + getCurrentEpisode()?.subtitleUri
        val subtitlePath = getCurrentEpisode()?.subtitleMd5.orEmpty()

        // The service is queried with this video id, the current episode id and the subtitle md5.
        return VideoPlayService.getInstance().isCollected(videoId, getCurrentEpisodeId(), subtitlePath)
    }

    fun requestBill() {
        val videoPath = getVideoDetail().host + getCurrentEpisode()?.subtitleUri
        val subtitlePath = getCurrentEpisode()?.subtitleMd5.orEmpty()

        // Results reach billResult only if setupBilling has already set the listener.
        VideoPlayService.getInstance().requestBill(getVideoId(), getCurrentEpisodeId(),videoPath , subtitlePath, billUpdateListener)
    }

    fun getEpisodeDuration(): Long {
        // Returns 0 when there is no current episode.
        return getCurrentEpisode()?.freeTime ?: 0L
    }


    // ==================== 事件触发 ====================

    /**
     * 触发计费结果事件
     */
    private fun postBillResult(remainingSeconds: Boolean) {
        billResultSource.postValue(remainingSeconds)
    }

    /**
     * 触发自动播放状态更新事件
     */
    fun updateBillInfo(success: Boolean) {
        // Runs in viewModelScope, so clearing the model cancels the one-second delay and the post
        // never happens.
        viewModelScope.launch(Dispatchers.Main) {
            kotlinx.coroutines.delay(1000)
            autoPlaySource.postValue(success)
        }
    }


    fun isWatchTimeExceeded(): Boolean {
        val timestampStore = ModuleManager.getInstance().getModule(TimestampStore::class.java)
        val lastSyncTime = timestampStore.lastSyncTime
        val price = getCurrentEpisode()?.videoBillInfo?.diamondPrice ?: 0L
        // With no current episode the price is 0, so the result is true whenever lastSyncTime is
        // zero or more.
        return price <= lastSyncTime
    }


    fun getVideoDetail(): VideoDetailInfo = getVideoInfo()

    /**
     * 通知进度更新
     */
    fun reportProgress(timestamp: Long, duration: Long, videoId: Long) {
        // Forwards the numeric id it receives together with this model's string video id.
        videoRepository.reportPlayRecord(timestamp, duration, videoId, getVideoId())
    }


    fun getShareTitle(): String {
        val res = getVideoDetail().host +  getVideoDetail().dPrevVideoUri
        return AppBootstrap.resolveFileUrl(res)
    }

    fun postWatchEvent(videoId: String, episodeId: String, duration: Long) {
        // Each watch event carries the fixed code 80003.
        EventBus.post(WatchProgressEvent(videoId, episodeId, duration, 80003))
    }

    /**
     * 触发播放状态事件
     * @param isPlaying 是否正在播放
     */
    fun postPlayStateEvent(isPlaying: Boolean) {
        // The id comes from the detail info rather than the videoId field; playing posts 80001 and
        // anything else posts 80002.
        val videoId = getVideoInfo().videoId
        val eventType = if (isPlaying) 80001 else 80002
        EventBus.post(PlayStateEvent(videoId, eventType))
    }

    /**
     * 停止播放
     */
    fun stopPlayback() {
        try {
            val videoId = getVideoId()
            val episodeId = getCurrentEpisodeId()
            val subtitlePath = getCurrentEpisode()?.subtitleMd5.orEmpty()

            // Skips the service call when either id is empty.
            if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(episodeId)) {
                return
            }

            VideoPlayService.getInstance().stopPlayback(videoId, episodeId)

        } catch (e: Throwable) {
            // Any Throwable is logged and swallowed, so stopPlayback never throws.
            Logger.logException(e)
        }
    }

    // ==================== 内部类定义 ====================

    /**
     * 请求结果回调处理类
     */
    class RequestResultCallback(private val receiver: VideoDetailViewModel) : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            // Forwards the presenter's result to onRequestResult, which updates the favorite
            // state.
            handleRequestResult(result)
        }

        internal fun handleRequestResult(result: Boolean) {
            receiver.onRequestResult(result)
        }
    }

    /**
     * 集数切换回调处理类
     */
    class EpisodeTapCallback(private val receiver: VideoDetailViewModel) : (Int, VideoDetailEpisodeRVItemInfo) -> Unit {
        override fun invoke(position: Int, episode: VideoDetailEpisodeRVItemInfo) {
            // Forwards the presenter's tap to onEpisodeTaped, which updates the cache and posts
            // the tap event.
            handleEpisodeTap(position, episode)
        }

        internal fun handleEpisodeTap(position: Int, episode: VideoDetailEpisodeRVItemInfo) {
            receiver.onEpisodeTaped(position, episode)
        }
    }
}

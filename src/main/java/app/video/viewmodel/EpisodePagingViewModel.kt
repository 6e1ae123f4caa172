/*
 * Holds the paged episode list, the selected episode and a one-shot navigation flag for an episode
 * picker. The Pager builds a new VideoBannerDataSource with this model as its ItemTapCallback, so
 * the source reports load completion through onLoadFinished and taps through onItemTap. A tap
 * stores the item, posts (position, contentId) to the selection observable and arms the flag.
 * consumePendingRoute opens the episode route only while the flag is armed, then clears it.
 * startPlayback opens the route with no check.
 */
package app.video.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config.AppConfig
import app.lang.AppInit
import app.livedata.ObservableValue
import app.navigation.ActivityNav
import app.roam.state.RoamBannerItemState
import app.roam.viewmodel.RoamBannerViewModel
import app.video.detail.VideoContentItem
import app.video.detail.datasource.ItemTapCallback
import app.video.detail.datasource.VideoBannerDataSource
import app.video.detail2.VideoDetailCache
import kotlinx.coroutines.flow.Flow

/**
 * 视频集列表 ViewModel
 *
 * 提供视频集列表分页数据和当前选中状态
 */
class EpisodePagingViewModel : RoamBannerViewModel(), ItemTapCallback {

    /**
     * Set only by onItemTap and cleared only by consumePendingRoute after a launch, so each tap
     * allows at most one route launch.
     */
    private var needsReport = false
    private val episodeSelectionSource = ObservableValue<Pair<Int, String>>()
    private val episodeSelection: ObservableValue<Pair<Int, String>> = episodeSelectionSource

    /**
     * Page size, prefetch distance and initial load all use AppConfig pageSize; cachedIn keeps
     * loaded pages in viewModelScope so a new collector reuses them instead of reloading.
     */
    private val episodePagingFlow: Flow<PagingData<VideoContentItem>> = Pager(
        config = PagingConfig(
            pageSize = AppConfig.getInstance().pageSize,
            prefetchDistance = AppConfig.getInstance().pageSize,
            enablePlaceholders = false,
            initialLoadSize = AppConfig.getInstance().pageSize
        ),
        pagingSourceFactory = { VideoBannerDataSource(this) }
    ).flow.cachedIn(viewModelScope)

    private val loadingStateSource = ObservableValue<Boolean>()
    private val loadingState: ObservableValue<Boolean> = loadingStateSource

    override fun onLoadFinished(isFinished: Boolean) {
        // postValue lets the data source report from a background thread.
        loadingStateSource.postValue(isFinished)
    }

    override fun onItemTap(index: Int, data: VideoContentItem) {
        needsReport = true
        selectEpisode(index, data)
    }

    /**
     * Always returns true and leaves the pending flag untouched.
     */
    fun startPlayback(context: FragmentActivity, contentId: String): Boolean {
        openEpisodeRoute(context, contentId)
        return true
    }

    private var currentEpisode: VideoContentItem? = null

    fun getEpisodeList(): List<RoamBannerItemState> = VideoDetailCache.getInstance().banners

    fun getEpisodePagingFlow(): Flow<PagingData<VideoContentItem>> = episodePagingFlow

    fun getEpisodeSelection(): ObservableValue<Pair<Int, String>> = episodeSelection

    fun getLoadingState(): ObservableValue<Boolean> = loadingState

    /**
     * Empty when nothing has been tapped since creation or since clearCurrentEpisode.
     */
    fun getCurrentEpisodeName(): String = currentEpisode?.contentId ?: ""

    /**
     * For example, after one tap the first call launches and returns true, and a second call
     * returns false until the next tap.
     */
    fun consumePendingRoute(context: FragmentActivity, contentId: String): Boolean {
        val shouldLaunch = needsReport
        if (shouldLaunch) {
            openEpisodeRoute(context, contentId)
            needsReport = false
        }
        return shouldLaunch
    }

    fun clearCurrentEpisode() {
        currentEpisode = null
    }

    private fun openEpisodeRoute(context: Context, contentId: String) {
        val bundle = Bundle()
        // Both the extra key and the route come from AppInit.getString3, and the content id
        // travels as a string extra.
        bundle.putString(AppInit.getString3(30217), contentId)
        ActivityNav.navigate(
            context,
            AppInit.getString3(30168),
            bundle
        )
    }

    private fun selectEpisode(position: Int, item: VideoContentItem) {
        // currentEpisode changes at once, but observers see the selection only when the posted
        // value is delivered.
        currentEpisode = item
        episodeSelectionSource.postValue(position to item.contentId)
    }
}

/*
 * Pages video content items for the Paging library from notice-list requests, turning each
 * response entry into a VideoContentItem and preloading its cover image. The first load asks for
 * the default list, and later loads request numbered pages. Each load sends a request with
 * onLoadResult as its callback, then waits until that callback sets loadFinished, because the
 * callback sets hasMore, which the next key depends on. Item taps reach tapCallback through
 * notifyItemTap only while tapEnabled is true.
 */
package app.video.detail.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.request.ApiRepository
import app.base.AppHelper
import app.bootstrap.AppBootstrap
import app.config.AppConfig
import app.net.bean.ResponseBean
import app.sync.AccountModel
import app.util.ImageLoader
import app.video.detail.VideoContentItem
import kotlinx.coroutines.delay

class VideoBannerDataSource(val tapCallback: ItemTapCallback) :
    PagingSource<Int, VideoContentItem>() {

    /**
     * Reset at the start of each load and set by onLoadResult; the polling loop in load waits on
     * it.
     */
    private var loadFinished = false
    var tapEnabled = true

    /**
     * Also picks which request load sends, and it is cleared only after a load builds a page, so a
     * load that returns Error leaves it true and the next load asks for the default list again.
     */
    private var firstLoad = true
    /**
     * Changed only by successful callbacks; after a failed or timed-out callback it keeps its
     * previous value.
     */
    private var hasMore = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoContentItem> {
        val page = params.key ?: 1
        loadFinished = false

        val resp = if (firstLoad) {
            ApiRepository.fetchDefaultNoticeList(false, this::onLoadResult)
        } else {
            ApiRepository.fetchNoticeList(page, true, this::onLoadResult)
        }

        // wait up to 120 seconds for the load callback
        val maxWaitTime = 120
        var i = 0
        // Polls once a second, so a callback that never arrives delays mapping by at most 120
        // seconds before resp is used as it stands.
        while (!loadFinished && i < maxWaitTime) {
            delay(1000)
            i++
        }

        val adItemList = resp.data?.items?.let {
            val list = ArrayList<VideoContentItem>(10)
            it.forEach {

                // resp.data is non-null here because items was reached through it.
                val resolvedHost = AppBootstrap.resolveHost(resp.data!!.host)
                val imagePath = it.cover?.source ?: ""
                val shortCutUrl = resolvedHost + imagePath

                val minValue = it.cover?.minValue ?: 0
                val maxValue = it.cover?.maxValue ?: 0

                val adItem = VideoContentItem(
                    contentId = it.contentId ?: "",
                    name = it.name ?: "",
                    coverHost = resolvedHost,
                    coverUri = imagePath,
                    viewCount = it.viewCountText ?: "",
                    chapter = it.chapter.toString(),
                    timeSeconds = it.timeSeconds,
                    only4Vip = it.only4Vip,
                    coverWHPair = Pair(minValue, maxValue),
                    onPicked = this::notifyItemTap
                )
                ImageLoader.preloadUrl(
                    AppHelper.getInstance().getApp(), shortCutUrl,
                    minValue, maxValue
                )
                list.add(adItem)
            }
            list
        } ?: return LoadResult.Error(IllegalStateException())

        if (firstLoad) {
            tapCallback.onLoadFinished(true)
            firstLoad = false
        }

        // Example: page 2 with loadSize 60 and pageSize 20 gives nextKey 5; a loadSize below
        // pageSize divides to 0 and nextKey equals page.
        val nextPage = if (adItemList.isEmpty() || !hasMore) null else
            page + ((params.loadSize / pageSize))
        // Backward keys step one page at a time even when forward keys jump by several.
        val prevPage = if (page == 1) null else page - 1

        return LoadResult.Page(
            data = adItemList,
            prevKey = prevPage,
            nextKey = nextPage
        )
    }

    val pageSize: Int
        get() = AppConfig.instance.pageSize

    override fun getRefreshKey(state: PagingState<Int, VideoContentItem>): Int? = state.anchorPosition?.let { anchorPosition ->
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // Example: an anchor page with prevKey 3 refreshes from 4; a page without prevKey falls
        // back to its nextKey minus one.
        anchorPage?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
    }

    /**
     * Each item's onPicked points here, so tapEnabled is checked when the tap happens, not when
     * the page was built.
     */
    private fun notifyItemTap(position: Int, item: VideoContentItem) {
        if (!tapEnabled) {
            return
        }
        tapCallback.onItemTap(position, item)
    }

    private fun onLoadResult(result: ResponseBean<AccountModel>) {
        if (result.isSuccess) {
            // A success that carries no data leaves further pages assumed.
            hasMore = result.data?.hasMore ?: true
        }
        loadFinished = true
    }
}

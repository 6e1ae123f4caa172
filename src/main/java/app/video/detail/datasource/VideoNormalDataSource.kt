/*
 * Pages video content items for one column, chosen by columnId, from comment-list requests for the
 * Paging library. Every load, the first included, requests a numbered page. The request takes
 * onLoadResult as its callback, and load then polls until that callback has run, because the
 * callback sets hasMore, which decides whether a next key is offered. Each response entry becomes
 * a VideoContentItem whose cover is preloaded, and taps are routed through notifyItemTap to
 * tapCallback while tapEnabled holds.
 */
package app.video.detail.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.request.ApiRepository
import app.base.AppHelper
import app.bootstrap.AppBootstrap
import app.config.AppConfig
import app.net.bean.ResponseBean
import app.sync.ItemListResponse
import app.util.ImageLoader
import app.video.detail.VideoContentItem

class VideoNormalDataSource(
    val tapCallback: ItemTapCallback,
    val columnId: String
) : PagingSource<Int, VideoContentItem>() {

    /**
     * Cleared before each request and set in onLoadResult whether or not the request succeeded.
     */
    private var loadFinished = false
    var tapEnabled = true

    /**
     * Here it only gates the one-time onLoadFinished(true) call, and it stays true while loads
     * keep returning Error.
     */
    private var firstLoad = true
    private var hasMore = true

    /**
     * Read from AppConfig on every access, so a changed config value affects the next keys of
     * later loads; a value of 0 would make the key division throw.
     */
    val pageSize: Int
        get() = AppConfig.instance.pageSize

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoContentItem> {
        // A null key marks the initial load, which starts at page 1.
        val page = params.key ?: 1
        loadFinished = false
        val resp = ApiRepository.fetchCommentList(page, true, columnId, this::onLoadResult)

        // wait up to 120 seconds for the load callback
        val maxWaitTime = 120
        var i = 0
        while (!loadFinished && i < maxWaitTime) {
            kotlinx.coroutines.delay(1000)
            i++
        }

        // A response without data or entries becomes LoadResult.Error, while an empty entries list
        // becomes an empty page with no next key.
        val itemList = resp.data?.entries?.let {
            val list = ArrayList<VideoContentItem>(10)
            it.forEach {

                val resolvedHost = AppBootstrap.resolveHost(resp.data!!.host)
                val imagePath = it.cover?.source ?: ""
                val shortCutUrl = resolvedHost + imagePath

                // Missing cover dimensions default to 0 for both the preload call and coverWHPair.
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

        // Example: page 1 with loadSize 60 and pageSize 20 gives nextKey 4.
        val nextPage = if (itemList.isEmpty() || !hasMore) null else
            page + ((params.loadSize / pageSize))
        val prevPage = if (page == 1) null else page - 1

        return LoadResult.Page(
            data = itemList,
            prevKey = prevPage,
            nextKey = nextPage
        )
    }

    override fun getRefreshKey(state: PagingState<Int, VideoContentItem>): Int? = state.anchorPosition?.let { anchorPosition ->
        // Try to find the page where we read from the last time. Closest item to read position
        // should be the one closest to the anchor position.
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // Example: an anchor page with no prevKey and nextKey 3 refreshes from page 2.
        anchorPage?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
    }

    private fun notifyItemTap(position: Int, item: VideoContentItem) {
        if (!tapEnabled) {
            return
        }
        tapCallback.onItemTap(position, item)
    }

    private fun onLoadResult(result: ResponseBean<ItemListResponse>) {
        if (result.isSuccess) {
            // The more-pages flag comes from the response's isEnabled, and a success without data
            // keeps paging open.
            hasMore = result.data?.isEnabled ?: true
        }
        // Set even on failure, so the polling in load ends as soon as any result arrives.
        loadFinished = true
    }
}

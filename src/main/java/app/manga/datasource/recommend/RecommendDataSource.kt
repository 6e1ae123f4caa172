/*
 * Pages the recommended items of one column: load starts an ApiRepository request, then polls a
 * flag that the onLoadResult callback sets, and maps the response's results into ContentItemInfo
 * entries whose covers are preloaded. The callback also records whether more pages exist, which
 * decides nextKey. Each item's onPicked sends taps back through onItemTap to the supplied
 * ResultCallback.
 */
package app.manga.datasource.recommend

import app.account.model.SearchResponse
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.AppHelper
import app.config.AppConfig
import app.bootstrap.AppBootstrap
import app.api.request.ApiRepository
import app.net.bean.ResponseBean
import app.util.ImageLoader
import manga.content.model.ContentItemInfo
import manga.detail.store.ResultCallback
import kotlinx.coroutines.delay

open class RecommendDataSource(
        callback: ResultCallback<ContentItemInfo>,
        private var columnId: String
) : PagingSource<Int, ContentItemInfo>() {
    private var tapCallback: ResultCallback<ContentItemInfo> = callback
    private var loadFinished = false
    private var tapEnabled = true
    private var firstLoad = true
    private var hasNextPage = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentItemInfo> {
        val p = params.key ?: 1
        this.loadFinished = false
        val consumer = ApiRepository.fetchBookReviews(p, true, columnId, this::onLoadResult)
        var n = 0
        // Checks the flag once a second, so a load waits about 120 seconds at most; on timeout it
        // goes on and uses whatever consumer.data holds at that point.
        do {
            n++
            if (loadFinished) {
                break
            }
            delay(1000L)
        } while (n < 120) //等待加载回调，最多 120 次

        val items = consumer.data?.results?.map {
            // Each cover is stored as a host, resolved from the response cursor, plus a path; the
            // joined URL is preloaded with the item's min and max values.
            val domain = AppBootstrap.resolveHost(consumer.data!!.cursor)
            val path = it.target?.source.orEmpty()
            val min = it.target?.minValue ?: 0
            val max = it.target?.maxValue ?: 0

            ImageLoader.preloadUrl(AppHelper.getInstance().getApp(), domain + path, min, max)
            ContentItemInfo(name = it.title.orEmpty(), chapter = it.subtitle.orEmpty(), coverHost = domain, coverUrl = path,
                    contentId = it.url.orEmpty(), viewCount = it.width.toString(), picParam = min to max,
                    only4Vip = it.visible, updateStatus = it.priority, onPicked = ::onItemTap)
        }
        return when (items) {
            null -> LoadResult.Error(IllegalStateException())
            else -> {
                // onComplete(true) is sent only after the first successful page of this source.
                if (firstLoad) {
                    tapCallback.onComplete(true)
                    firstLoad = false
                }
                // nextKey moves forward by loadSize / pageSize pages: with key 1, loadSize 20 and
                // pageSize 10, the next key is 3.
                LoadResult.Page(
                        data = items,
                        prevKey = if (p == 1) null else (p - 1),
                        nextKey = if (items.isEmpty() || !hasNextPage) null else (p + params.loadSize / pageSize())
                )
            }
        }
    }

    /**
     * 获取加载数量
     */
    private fun pageSize(): Int {
        return AppConfig.instance.maxRetry

    }

    /**
     * 刷新时根据锚点位置所在的页计算起始页码
     */
    override fun getRefreshKey(state: PagingState<Int, ContentItemInfo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                    ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    private fun onItemTap(position: Int, item: ContentItemInfo) {
        if (!tapEnabled) {
            return
        }
        tapCallback.onItem(position, item)
    }

    private fun onLoadResult(result: ResponseBean<SearchResponse>) {
        // A missing hasMore counts as more pages; the flag is set even on failure so load stops
        // waiting.
        if (result.isSuccess) hasNextPage = result.data?.hasMore ?: true
        loadFinished = true
    }

}

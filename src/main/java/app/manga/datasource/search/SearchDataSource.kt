/*
 * Pages search results for an integer keyword, using the same wait-for-callback pattern as the
 * recommend source. load starts fetchSignInRecord, polls until onLoadResult marks completion, then
 * turns data.photos into ContentItemInfo entries with preloaded covers. onLoadResult reads the
 * response's enabled field to decide whether another page follows. Taps on items come back through
 * onItemTap to the callback.
 */
package app.manga.datasource.search

import h.l.a.campaign.Campaign
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.AppHelper
import app.config.AppConfig
import app.bootstrap.AppBootstrap
import app.api.request.ApiRepository
import app.net.bean.ResponseBean
import app.util.ImageLoader
import log.Logger
import manga.content.model.ContentItemInfo
import manga.detail.store.ResultCallback
import kotlinx.coroutines.delay

class SearchDataSource(
        callback: ResultCallback<ContentItemInfo>,
        private var keyword: Int
) : PagingSource<Int, ContentItemInfo>() {
    private var tapCallback: ResultCallback<ContentItemInfo> = callback
    private var loadFinished = false
    private var tapEnabled = true
    private var firstLoad = true
    /**
     * Changed only by successful responses; once it is false, load returns no next key.
     */
    private var hasNextPage = true
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentItemInfo> {
        // The first page has no key, so page numbers start at 1.
        val p = params.key ?: 1
        this.loadFinished = false
        // Unlike the recommend source, the page size is passed with the request, and the keyword
        // is sent as its string form.
        val consumer = ApiRepository.fetchSignInRecord(keyword.toString()  ,p      , pageSize(), this::onLoadResult)
        var n = 0
        do {
            n++
            if (loadFinished) {
                break
            }
            delay(1000L)
        } while (n < 120) //等待加载回调，最多 120 次

        // A null data or photos list gives null here, and the load ends as LoadResult.Error.
        val items = consumer.data?.photos?.map {


            // The host comes from the response's host field and is resolved again for every photo.
            val domain = AppBootstrap.resolveHost(consumer.data!!.host)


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
                if (firstLoad) {
                    Logger.logDebug("999999999999999999")
                    tapCallback.onComplete(true)
                    firstLoad = false
                }
                Logger.logDebug("888888888888888888")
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
        // Resumes from the page nearest the anchor: a page with prevKey 2 gives 3, and a first
        // page with only nextKey 2 gives 1.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                    ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
    /**
     * Passed as onPicked to every item; taps reach the callback only while tapEnabled is true.
     */
    private fun onItemTap(position: Int, item: ContentItemInfo) {
        if (!tapEnabled) {
            return
        }
        tapCallback.onItem(position, item)
    }
    private fun onLoadResult(result: ResponseBean<Campaign>) {
        Logger.logDebug("6666666666666666")
        // A null enabled value counts as another page being available.
        if (result.isSuccess) hasNextPage = result.data?.enabled ?: true
        loadFinished = true
    }
}

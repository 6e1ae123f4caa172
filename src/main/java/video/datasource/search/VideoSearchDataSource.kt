/*
 * Pages search results for a video list. Each load asks ApiRepository for one page of tickets for
 * the site, then polls once a second until the onLoadResult callback flags a response. It then
 * maps the tickets into VideoContentRVItemInfo rows and pre-caches each cover image. The callback
 * also sets hasNextPage, which load reads afterwards to decide whether a next key exists. Row taps
 * are routed through onItemTap to the ItemTapCallback.
 */
package video.datasource.search

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.base.AppHelper
import app.config.AppConfig
import app.bootstrap.AppBootstrap
import app.api.request.ApiRepository
import app.net.data.zbeans.RBResponseBean
import app.util.ImageLoader
import kotlinx.coroutines.delay
import h.l.a.campaign.Campaign
import model.ticket.Ticket
import video.bean.VideoContentRVItemInfo
import app.video.detail.datasource.ItemTapCallback

class VideoSearchDataSource(callback: ItemTapCallback, private val siteId: Int) :
    PagingSource<Int, VideoContentRVItemInfo>() {

    private var responseReceived = false
    private var afterEnabled = true
    private var firstPage = true
    private var hasNextPage = true
    private lateinit var tapCallback: ItemTapCallback

    init {
        tapCallback = callback
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoContentRVItemInfo> {
        val page = params.key ?: 1
        // Clearing the flag before the request keeps an earlier load's response from ending this
        // wait early.
        responseReceived = false
        val consumer = ApiRepository.fetchSignInRecord(siteId.toString(), page, getMaxRetry(), ::onLoadResult, 2)
        // Wait up to 120 seconds for the response callback
        var i = 0
        while (i++ < 120 && !responseReceived) {
            delay(1000)
        }

        // If the callback never fires, the loop gives up after 120 tries and consumer.data is read
        // anyway, so a missing body turns into the Error below.
        val resultDto = consumer.data
        val data: List<Ticket> = resultDto?.tickets ?: run {
            return LoadResult.Error(IllegalStateException())
        }

        val items: List<VideoContentRVItemInfo> = data.map { dto ->
            val baseUrl = AppBootstrap.resolveHost(consumer.data!!.host)
            // Null ticket fields fall back to empty strings or 0, so every ticket still yields a
            // row.
            val contentId = dto.contentId ?: ""
            val coverPrefix = dto.attribution?.source ?: ""
            val minDistance = dto.targeting?.minValue ?: 0
            val maxDistance = dto.targeting?.maxValue ?: 0
            val title = dto.name ?: ""
            val lang = dto.chapter ?: ""
            val duration = dto.timeSeconds
            // Warms the image cache for the cover, built from host plus the ticket's source path,
            // before the row is shown.
            ImageLoader.caching(
                AppHelper.getInstance().getApp(),
                baseUrl + coverPrefix,
                minDistance,
                maxDistance
            )
            VideoContentRVItemInfo(
                contentId,
                title,
                baseUrl,
                coverPrefix,
                dto.viewCount.toString(),
                lang,
                duration,
                Pair(minDistance, maxDistance),
                dto.only4Vip,
                ::onItemTap
            )
        }
        // onLoadFinished(true) is reported only for the first load of this instance that gets this
        // far.
        if (firstPage) {
            tapCallback.onLoadFinished(true)
            firstPage = false
        }
        val nextKey = if (items.isEmpty()) {
            null
        } else {
            if (hasNextPage) {
                // Skips ahead by the number of pages this load covered: with loadSize 60,
                // getMaxRetry() 20 and page 1, the next key is 60 / 20 + 1 = 4.
                val currentPage = params.loadSize / getMaxRetry() + page
                currentPage
            } else null
        }

        // Page 1 has no previous key, so paging backwards stops there.
        return LoadResult.Page(
            items,
            if (page == 1) null else page - 1,
            nextKey
        )
    }

    private fun getMaxRetry(): Int {
        return AppConfig.getInstance().maxRetry
    }

    override fun getRefreshKey(state: PagingState<Int, VideoContentRVItemInfo>): Int? {
        // With no anchor, null is returned, and load then treats the missing key as page 1.
        val anchorPosition = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchorPosition)
        // For example, an anchor page with nextKey 4 gives refresh key 3.
        val nextKey = page?.nextKey
        // Uses the anchor page's nextKey - 1, or else its prevKey + 1.
        return if (nextKey != null) nextKey - 1 else {
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
        }
    }

    private fun onItemTap(pos: Int, vm: VideoContentRVItemInfo) {
        // Taps are forwarded only while afterEnabled is true.
        if (!afterEnabled) return
        tapCallback.onItemTap(pos, vm)
    }

    /**
     * A failed response leaves hasNextPage as it was, and a success without data keeps paging on.
     * The flag is set in every case, so load stops waiting.
     */
    private fun onLoadResult(resultDto: RBResponseBean<Campaign>) {
        if (resultDto.success) {
            hasNextPage = resultDto.data?.enabled ?: true
        }
        responseReceived = true
    }

}

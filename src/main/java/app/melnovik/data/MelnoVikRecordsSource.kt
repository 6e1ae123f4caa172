/*
 * Loads exchange records page by page for a Paging 3 pager, keyed by a page number that starts at
 * 1. Each load starts the list request and then polls a flag that the request callback sets,
 * before it maps the returned rows into record states. The callback also decides whether more
 * pages exist. The first load of each instance tells the TapCallback whether the list is empty.
 */
package app.melnovik.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.request.ApiRepository
import app.billing.RowsResponse
import app.bootstrap.AppBootstrap
import app.net.bean.ResponseBean
import kotlinx.coroutines.delay
import points.mall.state.MelnoVikExchangeRecordsState

/**
 * The pager makes a new instance per generation, so these flags carry over only between the loads
 * of one generation.
 */
class MelnoVikRecordsSource(private val tapCallback: TapCallback<MelnoVikExchangeRecordsState>) : PagingSource<Int, MelnoVikExchangeRecordsState>() {
    private var firstLoad = true
    /**
     * Set by onLoadResult; once false, load returns no next key and paging stops.
     */
    private var hasMore = true
    /**
     * Reset at the start of every load and set by onLoadResult; the polling loop below waits on
     * it.
     */
    private var loaded = false
    val pageSize: Int
        get() = 20

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MelnoVikExchangeRecordsState> {
        // A null key marks the initial or refreshed load, which starts at page 1.
        val page = params.key ?: 1
        loaded = false

        val result = when {
            firstLoad -> ApiRepository.fetchMessageList(page, pageSize, ::onLoadResult)

            else -> ApiRepository.fetchMessageList(page, pageSize, ::onLoadResult)
        }

        // Poll once a second, at most 120 times, until the callback has run
        for (i in 0 until 120) {
            // If the callback never runs, the loop gives up after about two minutes and the result
            // is mapped anyway.
            if (loaded) {
                break
            }

            delay(1000L)
        }

        // Missing data or rows turn into LoadResult.Error, so the pager shows an error rather than
        // an empty page.
        val data = result.data?.rows?.map {
            val melnoVikExchangeRecord = result.data as RowsResponse
            MelnoVikExchangeRecordsState(
                it.source,
                it.source,
                it.medium,
                AppBootstrap.resolveHost(melnoVikExchangeRecord.title)
                    .plus(it.campaign) ?: "",
                it.firstSeen,
                it.lastSeen,
                it.startTime,
                it.endTime
            )
        } ?: return LoadResult.Error(IllegalStateException())

        // Only the first load of this instance reports, so later appends never change hasNext.
        if (firstLoad) when {
            data.isEmpty() -> tapCallback.setHasNext(false)
            else -> tapCallback.setHasNext(true)
        }.also { firstLoad = false }

        val nextKey = when {
            // Example: page 1 with loadSize 20 and pageSize 20 gives next key 2, and a loadSize of
            // 60 would skip ahead 3 pages.
            data.isNotEmpty() && hasMore -> (page + (params.loadSize / pageSize))
            else -> null
        }
        val prevKey = when {
            page == 1 -> null
            else -> page - 1
        }

        return LoadResult.Page(data, prevKey, nextKey)
    }

    /**
     * hasMore is true only when the response succeeded, carried data and that data's isSuccess is
     * true; any failure ends paging.
     */
    private fun onLoadResult(response: ResponseBean<RowsResponse?>) {
        val isSuccess = response.isSuccess
        val data = response.data
        hasMore = when {
            (isSuccess && (data != null)) -> data.isSuccess
            else -> false
        }
        loaded = true
    }

    /**
     * Takes the page nearest the anchor and derives its key from a neighbour: prevKey + 1, or
     * nextKey − 1 on the first page. With no anchor the result is null and the refresh starts at
     * page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, MelnoVikExchangeRecordsState>): Int? =
        state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }

    /**
     * Receives whether the first page of a generation had rows.
     */
    interface TapCallback<T : Any> {
        fun setHasNext(hasNext: Boolean)
    }
}

/*
 * Adapts a callback-based page request to the suspend load of Paging by polling flags that
 * onLoadedResult sets. Each load resets responseReceived and responseSucceeded, starts the
 * request, and waits until the callback fires or about 50 seconds pass. It then builds records
 * from the request's response in parseRecords. Keys are page numbers starting at 1, and hasMore
 * from the callback decides whether a next page exists. The callback is told once, after the first
 * page is built.
 */
package app.purchase.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.account.model.CategoryResponse
import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.cache.load2.ConfigRequest
import app.net.bean.ResponseBean
import app.userdata.entity.ComicPurchaseRecord
import kotlinx.coroutines.delay

class ComicPurchaseRecordDataSource(private val callback: Callback) :
    PagingSource<Int, ComicPurchaseRecord>() {

    private var items: MutableList<ComicPurchaseRecord>? = mutableListOf()
    private var firstLoad = true
    private var hasMore = true
    private var responseReceived = false
    private var responseSucceeded = false

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ComicPurchaseRecord> {
        val position = params.key ?: 1
        responseReceived = false
        responseSucceeded = false
        val request = ApiRepository.fetchBannerCards(position, ::onLoadedResult)
        var timeout = 0
        // Checks once a second for up to 50 seconds. If the callback never fires,
        // responseSucceeded stays false and the load ends in an error.
        while (!responseReceived && timeout < 50) {
            delay(1000L)
            timeout++
        }
        // A failed or missing answer is an error, not an empty page.
        if (!responseSucceeded) return LoadResult.Error(IllegalStateException())
        // Otherwise an Error is returned only when items is null.
        val list = parseRecords(request) ?: return LoadResult.Error(IllegalStateException())

        // firstLoad makes onLoaded run only for the first page returned.
        if (firstLoad) {
            callback.onLoaded(true)
            firstLoad = false
        }
        return LoadResult.Page(
            data = list,
            prevKey = when (position == 1) {
                true -> null
                // For example, page 3 has prevKey 2.
                false -> position - 1
            },
            nextKey = when (list.isNotEmpty() && hasMore) {
                // Each request fetches a single page, so the next key is the following page.
                true -> position + 1
                false -> null
            })
    }

    private fun parseRecords(request: ConfigRequest): List<ComicPurchaseRecord>? {
        val host = request.response()?.getLabel()?.let { AppBootstrap.resolveHost(it) }
        // items is cleared first, so the returned list holds only the records of this load.
        items?.clear()
        request.response()?.getCategories()?.forEach {
            items?.add(
                ComicPurchaseRecord(
                    it.getLabel(),
                    it.getName(),
                    "$host${it.getDetails().getUrl()}",
                    it.isEnabled(),
                    it.getCount()
                )
            )
        }
        // toList returns a copy, so clearing items on the next load leaves the page already
        // returned unchanged.
        return items?.toList()
    }

    override fun getRefreshKey(state: PagingState<Int, ComicPurchaseRecord>): Int? {
        // Takes the page nearest the anchor: its prevKey plus one, or its nextKey minus one when
        // it has no prevKey. A prevKey of 2 gives 3. With no anchor, the result is null.
        return state.anchorPosition?.let { anchorPos ->
            state.closestPageToPosition(anchorPos)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPos)?.nextKey?.minus(1)
        }
    }

    private fun onLoadedResult(result: ResponseBean<CategoryResponse>) {
        if (result.isSuccess()) {
            // When data is null, more pages are still assumed.
            hasMore = result.getData()?.isEnabled() ?: true
            responseSucceeded = true
        }
        // Set even on failure, so the waiting loop in load ends early and load returns an error.
        responseReceived = true
    }

    interface Callback {
        fun onLoaded(loaded: Boolean)
    }

}

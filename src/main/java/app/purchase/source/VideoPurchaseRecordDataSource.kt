package app.purchase.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.cache.load2.SettingsRequest
import app.net.bean.ResponseBean
import app.sync.SettingsResponse
import app.userdata.entity.VideoPurchaseRecord
import kotlinx.coroutines.delay

class VideoPurchaseRecordDataSource(private val callback: Callback) :
    PagingSource<Int, VideoPurchaseRecord>() {

    private var items: MutableList<VideoPurchaseRecord>? = mutableListOf()
    private var firstLoad = true
    private var hasMore = true
    private var responseReceived = false
    private var responseSucceeded = false

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VideoPurchaseRecord> {
        val position = params.key ?: 1
        // This is cleared per request, and onLoadedResult marks the callback as arrived.
        responseReceived = false
        responseSucceeded = false
        val request = ApiRepository.fetchRecordPage(position, ::onLoadedResult)
        var timeout = 0
        // Waits in 1-second steps, up to 50 steps (about 50 seconds), before parsing whatever the
        // request holds.
        while (!responseReceived && timeout < 50) {
            delay(1000)
            timeout++
        }
        // A failed or missing answer is an error, not an empty page.
        if (!responseSucceeded) return LoadResult.Error(IllegalStateException())
        // Otherwise fails only when items is null. An empty answer still yields a page.
        val list = parseRecords(request) ?: return LoadResult.Error(IllegalStateException())
        // callback.onLoaded(true) is called once, after the first load reaches here.
        if (firstLoad) {
            callback.let {
                it.onLoaded(true)
                firstLoad = false
            }
        }

        return LoadResult.Page(
            data = list,
            prevKey = when (position == 1) {
                true -> null
                false -> position - 1
            },
            nextKey = when (list.isNotEmpty() && hasMore) {
                // Each request fetches a single page, so the next key is the following page.
                true -> position + 1
                false -> null
            })
    }

    private fun parseRecords(request: SettingsRequest): List<VideoPurchaseRecord>? {
        val host = request.response()?.getLabel()?.let { AppBootstrap.resolveHost(it) }
        // items starts as a new list on each parse, so each returned list holds only this page's records.
        items = mutableListOf()
        request.response()?.getItems()?.forEach {
            items?.add(
                VideoPurchaseRecord(
                    it.getVideoId(),
                    it.getNote(),
                    "${host}${it.getDetails().getUrl()}",
                    it.getCount()
                )
            )
        }
        return items
    }

    override fun getRefreshKey(state: PagingState<Int, VideoPurchaseRecord>): Int? {
        return state.anchorPosition?.let { anchorPos -> //get the page index of the anchor closest to the current display item
            state.closestPageToPosition(anchorPos)?.prevKey?.plus(1)
                ?: //prevKey + 1 = the starting key of the current page
                state.closestPageToPosition(anchorPos)?.nextKey?.minus(1) //nextKey - 1 = the starting key of the current page
        }
    }

    private fun onLoadedResult(result: ResponseBean<SettingsResponse>) {
        if (result.isSuccess()) {
            // hasMore is updated only on success. If data is null, it stays true, so paging
            // continues.
            hasMore = result.getData()?.isEnabled() ?: true
            responseSucceeded = true
        }
        responseReceived = true
    }

    interface Callback {
        fun onLoaded(loaded: Boolean)
    }

}

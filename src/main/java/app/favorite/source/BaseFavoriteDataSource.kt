/*
 * Base paging source that turns a callback-style request into a suspend load. load starts the
 * subclass's requestPage with onLoadedResult as the callback, polls once a second until that
 * callback sets isLoaded, then hands the returned consumer to the subclass's parseResponse. The
 * isLoaded, isSuccess and hasMore flags are the state shared between the callback and load, so
 * each load resets the first two before requesting. buildGroupedItems helps subclasses turn
 * date-keyed groups into header and entry rows, remembering the last header for each list type
 * across pages.
 */
package app.favorite.source

import app.consumer.ResponseConsumer
import app.consumer.source.ResponseSource
import app.feed.model.ListResponse
import app.net.bean.ResponseBean
import app.userdata.entity.BrowseHistoryBase
import app.userdata.entity.FavorRecordMergeData
import app.util.DateFormatter
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.delay

abstract class BaseFavoriteDataSource(
    callback: BaseFavoriteFirstPageListener
) : PagingSource<Int, FavorRecordMergeData>() {

    /**
     * Called from load on the first successful parse; the shown code passes only true.
     */
    interface BaseFavoriteFirstPageListener {
        fun onFirstPageLoaded(success: Boolean)
    }

    private var listener: BaseFavoriteFirstPageListener? = callback
    private var isLoaded: Boolean = false
    private var isSuccess: Boolean = false
    private var isFirstLoad: Boolean = true
    /**
     * Cleared by the callback when the response's enabled flag is false, or by the page-5 rule in
     * load; load reads it to decide whether to give a next key.
     */
    var hasMore: Boolean = true
        private set

    /**
     * Last header group and label for list types 0, 1 and 2. They outlive single loads, so a date
     * group split across two pages gets only one header.
     */
    private var firstLevelGroupKey: String? = null
    private var secondLevelGroupKey: String? = null
    private var thirdLevelGroupKey: String? = null
    private var firstLevelTimeKey: String? = null
    private var secondLevelTimeKey: String? = null
    private var thirdLevelTimeKey: String? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FavorRecordMergeData> {
        val page = params.key ?: 1
        isLoaded = false
        isSuccess = false

        val consumer = requestPage(
            page = page,
            onResult = ::onLoadedResult
        )

        // No next page after page 5 unless the load size is at most 2.
        if (page == 5 && params.loadSize > 2) {
            hasMore = false
        }

        // Wait up to 49 seconds for the result callback.
        var waitCount = 0
        // Ends early once onLoadedResult sets isLoaded; otherwise stops after 49 polls.
        while (!isLoaded && waitCount < 49) {
            delay(1000)
            waitCount += 1
        }

        // A timeout also leaves isSuccess false, so a failed response and a callback that never
        // arrives both end here.
        if (!isSuccess) {
            return LoadResult.Error(IllegalStateException())
        }

        val items = parseResponse(consumer)
        if (items != null) {
            if (isFirstLoad) {
                listener?.onFirstPageLoaded(true)
                isFirstLoad = false
            }
            val nextKey = if (items.isEmpty() || !hasMore) {
                null
            } else {
                // Each request fetches one server page, so the next key is the following page.
                page + 1
            }
            val prevKey = if (page == 1) null else page - 1
            return LoadResult.Page(items, prevKey, nextKey)
        }

        return LoadResult.Error(IllegalStateException())
    }

    override fun getRefreshKey(state: PagingState<Int, FavorRecordMergeData>): Int? {
        val anchor = state.anchorPosition ?: return null
        // Re-centres on the anchored page: a page with prevKey 2 yields 3, and page 1, whose
        // prevKey is null, falls back to its nextKey minus 1.
        return state.closestPageToPosition(anchor)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchor)?.nextKey?.minus(1)
    }

    protected abstract fun requestPage(
        page: Int,
        onResult: Function1<ResponseBean<ListResponse>, Unit>
    ): ResponseConsumer<ResponseSource, ListResponse>

    protected abstract fun parseResponse(consumer: ResponseConsumer<ResponseSource, ListResponse>): List<FavorRecordMergeData>?

    internal fun <T> buildGroupedItems(
        listType: Int,
        latestTimestamp: Long,
        groupedItems: Map<String, List<T>>
    ): List<FavorRecordMergeData> {
        val mergedList = mutableListOf<FavorRecordMergeData>()

        for ((groupKey, groupItems) in groupedItems) {
            when {
                // A header row (type 0, no item) is added when the group key differs from the
                // stored label and does not contain the stored group key; a null stored key is
                // compared as the text "null". The stored label comes from latestTimestamp, not
                // from groupKey.
                listType == 0 && firstLevelTimeKey != groupKey && !groupKey.contains(firstLevelGroupKey.toString()) -> {
                    mergedList.add(FavorRecordMergeData(0, listType, groupKey, null))
                    firstLevelTimeKey = DateFormatter.formatDateLabel(latestTimestamp)
                    firstLevelGroupKey = groupKey
                }
                listType == 1 && secondLevelTimeKey != groupKey && !groupKey.contains(secondLevelGroupKey.toString()) -> {
                    mergedList.add(FavorRecordMergeData(0, listType, groupKey, null))
                    secondLevelTimeKey = DateFormatter.formatDateLabel(latestTimestamp)
                    secondLevelGroupKey = groupKey
                }
                listType == 2 && thirdLevelTimeKey != groupKey && !groupKey.contains(thirdLevelGroupKey.toString()) -> {
                    mergedList.add(FavorRecordMergeData(0, listType, groupKey, null))
                    thirdLevelTimeKey = DateFormatter.formatDateLabel(latestTimestamp)
                    thirdLevelGroupKey = groupKey
                }
            }

            // Entry rows (type 1) are added only when the item's own date label equals the group
            // key, which holds for groups built by grouping on that same label.
            val browseHistories = groupItems as List<BrowseHistoryBase>
            for (browseHistory in browseHistories) {
                if (DateFormatter.formatDateLabel(browseHistory.time) == groupKey) {
                    mergedList.add(FavorRecordMergeData(1, listType, groupKey, browseHistory))
                }
            }
        }

        return mergedList
    }

    /**
     * isSuccess and hasMore are set before isLoaded because load stops polling on isLoaded and
     * then reads isSuccess. A missing data body keeps hasMore true.
     */
    private fun onLoadedResult(response: ResponseBean<ListResponse>) {
        if (response.success) {
            val listResponse = response.data
            hasMore = listResponse?.enabled ?: true
            isSuccess = true
        }
        isLoaded = true
    }
}

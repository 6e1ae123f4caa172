/*
 * Paging source for video browse history that wraps the callback-based
 * ApiRepository.fetchTopicList in a suspend load. load passes onLoadedResult as the callback and
 * polls once a second until it fires. parseResponse then reads the RecordLoader's links, groups
 * them by date label with the newest label first, and builds header and entry rows. The isLoaded,
 * isSuccess and hasMore flags are shared between the callback and load. lastGroupKey and
 * lastTimeKey carry the last header across pages, so a date split over two pages gets one header.
 * There is no page-5 limit; paging stops only on an empty page or a false enabled flag.
 */
package video.browse.datasource

import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.cache.loaders.RecordLoader
import app.data.Attachment
import app.feed.model.FeedResponse
import app.net.bean.ResponseBean
import app.userdata.entity.BrowseHistoryMergeData
import app.util.DateFormatter
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.delay

class VideoBrowseListDataSource(
    callback: FirstPageListener
) : PagingSource<Int, BrowseHistoryMergeData>() {

    interface FirstPageListener {
        fun onFirstPageLoaded(success: Boolean)
    }

    private var listener: FirstPageListener? = callback
    private var historyList: List<BrowseHistoryMergeData> = mutableListOf()
    private var hasMore: Boolean = true
    private var isLoaded: Boolean = false
    private var isSuccess: Boolean = false
    private var isFirstLoad: Boolean = true

    private var lastGroupKey: String? = null
    private var lastTimeKey: String? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BrowseHistoryMergeData> {
        // A null key means the initial load, which starts at page 1.
        val page = params.key ?: 1
        isLoaded = false
        isSuccess = false

        val loader = ApiRepository.fetchTopicList(page, ::onLoadedResult)

        // Wait up to 50 seconds for the result callback.
        var waitCount = 0
        // Ends early once onLoadedResult sets isLoaded; otherwise stops after 50 polls.
        while (!isLoaded && waitCount < 50) {
            delay(1000)
            waitCount += 1
        }

        // A failed response and a timeout with no callback both leave isSuccess false.
        if (!isSuccess) {
            return LoadResult.Error(IllegalStateException())
        }

        val items = parseResponse(loader)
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
            // For example, page 3 with items and hasMore true returns prevKey 2 and nextKey 4.
            return LoadResult.Page(items, prevKey, nextKey)
        }

        return LoadResult.Error(IllegalStateException())
    }

    override fun getRefreshKey(state: PagingState<Int, BrowseHistoryMergeData>): Int? {
        val anchor = state.anchorPosition ?: return null
        // A page with prevKey 1 refreshes at 2; page 1 falls back to its nextKey minus 1.
        return state.closestPageToPosition(anchor)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchor)?.nextKey?.minus(1)
    }

    private fun dateKeyOf(attachment: Attachment): String {
        return DateFormatter.formatDateLabel(attachment.timestamp)
    }

    private fun buildGroupedItems(
        hostUrl: String?,
        // This flag is always set to 2 in the existing call path.
        listTypeFlag: Int,
        latestTimestamp: Long,
        groupedAttachments: Map<String, List<Attachment>>
    ): List<BrowseHistoryMergeData> {
        val mergedList = mutableListOf<BrowseHistoryMergeData>()

        val entries = groupedAttachments.toList()
        var index = 0
        while (index < entries.size) {
            val entry = entries[index]
            val groupKey = entry.first
            val groupItems = entry.second

            // A null lastGroupKey is compared as the text "null". After a header, lastTimeKey is
            // set from the newest timestamp of the whole page. A later group on the same page
            // therefore gets no header only if its key equals that label or contains the previous
            // group key.
            val shouldRenderHeader = lastTimeKey != groupKey && !groupKey.contains(lastGroupKey.toString())
            if (shouldRenderHeader) {
                mergedList.add(
                    BrowseHistoryMergeData(0, listTypeFlag, groupKey, hostUrl, null, null, null, null)
                )
                lastTimeKey = DateFormatter.formatDateLabel(latestTimestamp)
                lastGroupKey = groupKey
            }

            val groupItemCount = groupItems.size
            repeat(groupItemCount) {
                val item = groupItems[it]
                // Rows for attachments whose label differs from groupKey are dropped; for groups
                // built by dateKeyOf the labels match.
                if (DateFormatter.formatDateLabel(item.timestamp) == groupKey) {
                    mergedList.add(
                        BrowseHistoryMergeData(1, listTypeFlag, groupKey, hostUrl, null, null, item, null)
                    )
                }
            }
            index += 1
        }

        return mergedList
    }

    fun parseResponse(response: RecordLoader): List<BrowseHistoryMergeData>? {
        val title = response.response?.title

        val hostUrl = title?.let { AppBootstrap.resolveHost(it) }

        val rawLinks = response.response?.links
        // Newest link time clamped to at least 0; no links gives 0.
        val latestTimestamp2 = (rawLinks?.maxOfOrNull { it.timestamp } ?: 0L).coerceAtLeast(0L)

        val linkMap = linkedMapOf<String, List<Attachment>>()
        rawLinks?.groupBy { dateKeyOf(it) }?.let { linkMap.putAll(it) }
        val groupedLinks = linkedMapOf<String, List<Attachment>>()
        // Copying keys in descending text order into a linked map keeps that order when
        // buildGroupedItems iterates. Each key is taken from linkMap itself.
        for (key in linkMap.keys.sortedDescending()) {
            groupedLinks[key] = linkMap[key]!!
        }

        val list = buildGroupedItems(
            hostUrl = hostUrl,
            listTypeFlag = 2,
            latestTimestamp = latestTimestamp2,
            groupedAttachments = groupedLinks
        )

        // Keeps only the latest page's rows; each parse replaces it.
        historyList = list

        return list
    }

    private fun onLoadedResult(response: ResponseBean<FeedResponse>) {
        if (response.success) {
            val feedResponse = response.data
            // A missing data body keeps hasMore true. isLoaded is set last because load stops
            // waiting on it and then reads isSuccess.
            hasMore = feedResponse?.enabled ?: true
            isSuccess = true
        }
        isLoaded = true
    }
}

/*
 * Turns the link entries of a list response into video browse-history records and groups them into
 * favorite list items. parseResponse resolves the host from the response title, builds one record
 * per entry and adds their number to a running count. It then finds the newest time, groups the
 * records by date label in descending key order and hands the groups to buildGroupedItems.
 * requestPage fetches pages through ApiRepository. The consumer must be an ItemLoader, because
 * parseResponse casts it.
 */
package app.favorite.source

import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.cache.loaders.ItemLoader
import app.feed.model.ListResponse
import app.net.bean.ResponseBean
import app.net.consumer.ResponseConsumer
import app.transport.params.RequestParams
import app.userdata.entity.FavorRecordMergeData
import app.userdata.entity.VideoBrowseHistory
import app.util.DateFormatter
import com.annimon.stream.Stream
import java.util.Arrays
import java.util.Collections

class VideoFavoriteSource(callback: BaseFavoriteDataSource.BaseFavoriteFirstPageListener) :
    BaseFavoriteDataSource(callback) {

    /**
     * Grows by the size of each parsed response and is never reset here, so it counts records
     * across all responses.
     */
    private var loadedCount = 0
    private var items: List<FavorRecordMergeData> = mutableListOf()

    override fun parseResponse(consumer: ResponseConsumer<RequestParams, ListResponse>): List<FavorRecordMergeData> {
        val response = consumer.response()
        val host = response?.getTitle()?.let { AppBootstrap.resolveHost(it) }
        val l = (consumer as ItemLoader).response()
        val historyList = mutableListOf<VideoBrowseHistory>()
        l?.getLinks()?.forEach { resp ->
            historyList.add(
                VideoBrowseHistory(
                    host!!,
                    resp.favorId,
                    resp.title,
                    resp.thumbnail!!,
                    resp.totalBrowse,
                    resp.time,
                    resp.videoId,
                    resp.timestamp,
                    false
                )
            )
        }
        addLoadedCount(historyList)
        // After more than 50 records in total, at most two records from this response are grouped.
        // With 45 earlier and 10 now, the total is 55 and only 2 are kept.
        val sublist = if (loadedCount > 50) historyList.subList(0, minOf(2, historyList.size)) else historyList
        // Stays zero when the sublist is empty.
        var latestTime = 0L
        sublist.forEach {
            if (latestTime <= it.time) {
                latestTime = it.time
            }
        }
        val groupedMap = LinkedHashMap<String, List<VideoBrowseHistory>>()
        Stream.of(sublist)
            .groupBy { history: VideoBrowseHistory ->
                DateFormatter.formatDateLabel(
                    history.time
                )
            }
            .toList()
            .map { groupedMap.put(it.key, it.value) }
        // newest date labels first
        val dateKeys = groupedMap.keys.toTypedArray()
        // Keys are compared as strings, so the order is the descending text order of the labels.
        Arrays.sort(dateKeys, Collections.reverseOrder())
        val sortedMap = LinkedHashMap<String, List<VideoBrowseHistory>>()
        for (key in dateKeys) {
            sortedMap[key] = groupedMap[key]!!
        }
        items = buildGroupedItems(
            2,
            latestTime,
            sortedMap
        )
        return items
    }

    override fun requestPage(
        page: Int,
        onResult: (ResponseBean<ListResponse>) -> Unit
    ) = ApiRepository.fetchAccountAssets(page, onResult)

    private fun addLoadedCount(list: List<VideoBrowseHistory>?) {
        val size = list?.size ?: 0
        loadedCount += size
    }

}

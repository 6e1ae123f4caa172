/*
 * Turns the notice entries of a list response into gallery browse-history records, then groups
 * them into favorite list items. parseResponse resolves the host from the response title, builds
 * one record per entry and adds their number to a running count. It then finds the newest time,
 * groups the records by date label and passes the sorted groups to buildGroupedItems. requestPage
 * supplies the pages. The consumer passed to parseResponse must be a CachedItemLoader, because the
 * method casts it.
 */
package app.favorite.source

import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.cache.loaders.CachedItemLoader
import app.feed.model.ListResponse
import app.net.bean.ResponseBean
import app.net.consumer.ResponseConsumer
import app.transport.params.RequestParams
import app.userdata.entity.FavorRecordMergeData
import app.userdata.entity.GalleryBrowseHistory
import app.util.DateFormatter
import com.annimon.stream.Stream
import java.util.Arrays
import java.util.Collections

class GalleryFavoriteSource(callback: BaseFavoriteDataSource.BaseFavoriteFirstPageListener) :
    BaseFavoriteDataSource(callback) {

    /**
     * Running total of records parsed by this instance. It is only ever increased, so it spans
     * every response this instance has parsed.
     */
    private var loadedCount = 0
    private var items: List<FavorRecordMergeData> = mutableListOf()

    override fun parseResponse(consumer: ResponseConsumer<RequestParams, ListResponse>): List<FavorRecordMergeData> {
        val response = consumer.response()
        val host = response?.getTitle()?.let { AppBootstrap.resolveHost(it) }
        val r = (consumer as CachedItemLoader).response()
        val historyList = mutableListOf<GalleryBrowseHistory>()
        r?.getNotices()?.forEach { resp ->
            historyList.add(
                GalleryBrowseHistory(
                    host!!,
                    resp.favorId,
                    resp.title,
                    resp.thumbnail!!,
                    resp.totalBrowse,
                    resp.time,
                    resp.galleryId,
                    resp.duration,
                    false
                )
            )
        }
        addLoadedCount(historyList)
        // Once the running total passes 50, only the first two records of this response are kept.
        // For example, a 30-record response after 40 earlier ones makes the total 70, so only 2
        // records are kept.
        val sublist = if (loadedCount > 50) historyList.subList(0, minOf(2, historyList.size)) else historyList
        // Starts at zero, so an empty sublist passes 0 as the latest time.
        var latestTime = 0L
        sublist.forEach {
            if (latestTime <= it.time) {
                latestTime = it.time
            }
        }

        val groupedMap = LinkedHashMap<String, List<GalleryBrowseHistory>>()
        Stream.of(sublist)
            .groupBy { history: GalleryBrowseHistory ->
                DateFormatter.formatDateLabel(
                    history.time
                )
            }
            .toList()
            .map { groupedMap.put(it.key, it.value) }
        // newest date labels first
        val dateKeys = groupedMap.keys.toTypedArray()
        Arrays.sort(dateKeys, Collections.reverseOrder())
        // LinkedHashMap keeps insertion order, so the descending key order from the sort carries
        // over into sortedMap.
        val sortedMap = LinkedHashMap<String, List<GalleryBrowseHistory>>()
        for (key in dateKeys) {
            sortedMap[key] = groupedMap[key]!!
        }

        items = buildGroupedItems(
            1,
            latestTime,
            sortedMap
        )
        return items
    }

    override fun requestPage(page: Int, onResult: (ResponseBean<ListResponse>) -> Unit) =
        ApiRepository.fetchWelfareTasks(page, onResult)

    /**
     * A null list counts as zero.
     */
    private fun addLoadedCount(list: List<GalleryBrowseHistory>?) {
        val size = list?.size ?: 0
        loadedCount += size
    }

}

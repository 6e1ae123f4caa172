/*
 * Favorites paging source. It requests pages through ApiRepository.fetchRewardTasks, and in
 * parseResponse maps each alert of the cached response into a ComicBrowseHistory. Once the running
 * total passes 50 it trims the page, then groups items by date label, newest label first, and
 * builds level-0 header and entry rows through the base class.
 */
package app.favorite.source

import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.cache.loaders.CacheLoader
import app.consumer.ResponseConsumer
import app.consumer.source.ResponseSource
import app.feed.model.ListResponse
import app.net.bean.ResponseBean
import app.userdata.entity.ComicBrowseHistory
import app.userdata.entity.FavorRecordMergeData
import app.util.DateFormatter

class FavoriteListDataSource(
    callback: BaseFavoriteDataSource.BaseFavoriteFirstPageListener
) : BaseFavoriteDataSource(callback) {

    /**
     * Holds only the rows of the most recently parsed page; each parse replaces it.
     */
    private var favorites: List<FavorRecordMergeData> = mutableListOf()
    /**
     * Running total of mapped items over every parse by this instance, counted before trimming, so
     * it drives the 50-item cutoff.
     */
    private var loadedCount: Int = 0

    override fun requestPage(page: Int, onResult: Function1<ResponseBean<ListResponse>, Unit>) =
        ApiRepository.fetchRewardTasks(page, onResult)

    override fun parseResponse(consumer: ResponseConsumer<ResponseSource, ListResponse>): List<FavorRecordMergeData> {
        val host =
            consumer.response?.title?.let { AppBootstrap.resolveHost(it) }
        val rawItems = (consumer as CacheLoader).response?.alerts
        val mapped = rawItems
            ?.map {
                ComicBrowseHistory(
                    host!!,
                    it.favorId,
                    it.title,
                    it.thumbnail!!,
                    it.totalBrowse,
                    it.time,
                    it.comicId,
                    it.index,
                    false
                )
            }?.toMutableList()

        val currentPageItems = mapped ?: mutableListOf()
        addLoadedCount(currentPageItems)

        // Once more than 50 items have been loaded, only the first two of this page are kept.
        val page = if (loadedCount > 50) {
            // With pages of 20, loadedCount reaches 60 on page 3, so page 3 itself is cut to 2
            // items. A page with fewer than 2 items is kept whole.
            currentPageItems.subList(0, minOf(2, currentPageItems.size))
        } else {
            currentPageItems
        }

        val groupedByTime = page.groupBy { dateKeyOf(it) }
        // Newest item time on the kept page, clamped to at least 0; an empty page gives 0.
        val latestTimestamp = (page.maxOfOrNull { it.time } ?: 0L).coerceAtLeast(0L)
        // Keys are date label strings, so the groups are ordered by descending text order of their
        // labels.
        val sortedGroups = groupedByTime.toSortedMap(compareByDescending { it })

        favorites = buildGroupedItems(
            listType = 0,
            latestTimestamp = latestTimestamp,
            groupedItems = sortedGroups
        )

        return favorites
    }

    private fun dateKeyOf(browseHistory: ComicBrowseHistory): String {
        return DateFormatter.formatDateLabel(browseHistory.time)
    }

    private fun addLoadedCount(list: List<ComicBrowseHistory>?) {
        // A null list adds nothing.
        loadedCount += list?.size ?: 0
    }
}

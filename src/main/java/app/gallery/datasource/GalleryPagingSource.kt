package app.gallery.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.request.ApiRepository
import app.base.AppHelper
import app.bootstrap.AppBootstrap
import app.config.AppConfig
import app.net.bean.ResponseBean
import app.sync.ItemListResponse
import app.util.ImageLoader
import gallery.model.GalleryContentItem
import kotlinx.coroutines.delay

/**
 * Pages of one gallery column (request 117); a null column is the gallery tab's banner column.
 * The gallery twin of the video tab's data sources.
 */
open class GalleryPagingSource(
    private val tapCallback: GalleryTapCallback,
    private val columnId: String?
) : PagingSource<Int, GalleryContentItem>() {

    private var loadFinished = false
    var tapEnabled = true

    private var firstLoad = true
    private var hasMore = true

    val pageSize: Int
        get() = AppConfig.instance.pageSize

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GalleryContentItem> {
        val page = params.key ?: 1
        // Cleared before the request so the wait below ends on this page's callback.
        loadFinished = false
        val resp = ApiRepository.fetchGalleryPage(page, !firstLoad, columnId, this::onLoadResult)

        // wait up to 120 seconds for the load callback, checking once a second
        var i = 0
        while (!loadFinished && i < 120) {
            delay(1000)
            i++
        }

        val itemList = resp.data?.entries?.let { entries ->
            val host = AppBootstrap.resolveHost(resp.data!!.host)
            entries.map {
                val imagePath = it.cover?.source ?: ""
                val minValue = it.cover?.minValue ?: 0
                val maxValue = it.cover?.maxValue ?: 0
                ImageLoader.preloadUrl(AppHelper.getInstance().getApp(), host + imagePath, minValue, maxValue)
                GalleryContentItem(
                    contentId = it.contentId ?: "",
                    name = it.name ?: "",
                    coverHost = host,
                    coverUri = imagePath,
                    viewCount = it.viewCountText ?: "",
                    chapter = it.chapter.toString(),
                    coverWHPair = Pair(minValue, maxValue),
                    only4Vip = it.only4Vip,
                    onPicked = this::notifyItemTap
                )
            }
        } ?: return LoadResult.Error(IllegalStateException())

        // Taps are turned on once, after the first page came.
        if (firstLoad) {
            tapCallback.enableTap(true)
            firstLoad = false
        }

        val nextPage = if (itemList.isEmpty() || !hasMore) null else page + params.loadSize / pageSize
        val prevPage = if (page == 1) null else page - 1
        return LoadResult.Page(data = itemList, prevKey = prevPage, nextKey = nextPage)
    }

    override fun getRefreshKey(state: PagingState<Int, GalleryContentItem>): Int? =
        state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }

    private fun notifyItemTap(position: Int, item: GalleryContentItem) {
        if (!tapEnabled) return
        tapCallback.onItemTapped(position, item)
    }

    private fun onLoadResult(result: ResponseBean<ItemListResponse>) {
        if (result.isSuccess) {
            // A missing flag counts as more pages.
            hasMore = result.data?.isEnabled ?: true
        }
        loadFinished = true
    }
}

/** A normal page's column. */
class NormalPagingSource(tapCallback: GalleryTapCallback, id: String) : GalleryPagingSource(tapCallback, id)

/** The banner page's column: the gallery tab's banner column. */
class BannerPagingSource(tapCallback: GalleryTapCallback) : GalleryPagingSource(tapCallback, null)

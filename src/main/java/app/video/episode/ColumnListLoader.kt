package app.video.episode

import android.graphics.Color
import app.account.model.ListResponse
import app.api.request.ApiRepository
import app.book.sync.ChapterCatalog
import app.lang.AppInit
import app.roam.state.RoamTabPager2TabItemState
import app.video.detail2.VideoDetailCache

/**
 * The video tab's columns (the video twin of ChapterCatalog): the banner tab first, then the
 * columns by their order; the banners go to VideoDetailCache.
 */
class ColumnListLoader {

    val items = mutableListOf<RoamTabPager2TabItemState>()

    fun loadColumns(callback: (Boolean) -> Unit) {
        ApiRepository.fetchVideoColumns(true) {
            val data = it.data
            if (it.isSuccess && data != null) fillItems(data)
            callback(it.isSuccess)
        }
    }

    private fun fillItems(data: ListResponse) {
        VideoDetailCache.getInstance().setBanners(ChapterCatalog.bannerItems(data))
        items.clear()
        items.add(RoamTabPager2TabItemState(tabIndex = 0, tabId = "", tabTitle = AppInit.getString3(60233), typeFragment = 0,
            atTopBGColor = -1, atTopTextColor = Color.BLACK, scrollBGColor = -1, scrollTextColor = Color.BLACK))
        data.cards?.sortedBy { it?.order ?: 0 }?.forEachIndexed { index, card ->
            items.add(RoamTabPager2TabItemState(tabIndex = index + 1, tabId = card.columnId, tabTitle = card.columnName,
                typeFragment = 1, atTopBGColor = -1, atTopTextColor = Color.BLACK, scrollBGColor = -1, scrollTextColor = Color.BLACK))
        }
    }
}

/*
 * Builds the tab list for a tab-plus-pager screen from the default-order catalog response.
 * requestCatalog fetches the response; on success with data, fillItems stores the banners in
 * DetailStore and sets two style values there depending on whether banners exist. It then rebuilds
 * items with a banner tab at index 0, followed by the cards sorted by order. items is shared
 * mutable state that is replaced only on a successful, non-null response.
 */
package app.book.sync

import android.graphics.Color
import app.account.model.ListResponse
import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.data.CardEntry
import app.res.StringTable
import app.roam.state.RoamBannerItemState
import app.roam.state.RoamBannerRecommendState
import app.roam.state.RoamTabPager2TabItemState
import log.Logger
import manga.detail.store.DetailStore

/**
 * 加载分类数据的列表
 * */
class ChapterCatalog {

    /**
     * Index 0 is always the banner tab after fillItems; card tabs follow in sorted order.
     */
    val items = mutableListOf<RoamTabPager2TabItemState>()

    /**
     * Sorts ascending, with a null entry or missing order counted as 0: orders 3, null, 1 sort to
     * null, 1, 3.
     */
    private val orderComparator: Comparator<CardEntry?> = Comparator { o1, o2 ->
        val order1: Int = o1?.order ?: 0
        val order2: Int = o2?.order ?: 0
        return@Comparator when {
            order1 < order2 -> -1
            order1 == order2 -> 0
            else -> 1
        }
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * 请求分类列表
     * 请求成功之后，将重置顶部banner数据和cache缓存的分类列表
     * */
    fun requestCatalog(callback: (Boolean) -> Unit) {
        // 请求分类列表
        ApiRepository.fetchDefaultOrderRecords(true) {
            val result = it.onSuccess()
            val data = it.data
            // With a null body, result can still be true. items is then left as it was, yet the
            // callback reports success.
            if (result && data != null) {
                fillItems(data)
            } else {
                resetItems()
            }
            callback(result)
        }
    }


    /**
     * Callers pass named arguments, because the parameter order differs from the state's field
     * order.
     */
    private fun createItem(
        index: Int, url: String, title: String, viewId: Int,
        tabBG: Int, tabColor: Int, pager2BG: Int, pager2Color: Int,
    ): RoamTabPager2TabItemState {
        return RoamTabPager2TabItemState(
            tabIndex = index,
            tabId = url,
            tabTitle = title,
            typeFragment = viewId,
            atTopBGColor = tabBG,
            atTopTextColor = tabColor,
            scrollBGColor = pager2BG,
            scrollTextColor = pager2Color
        )
    }

    /**
     * 作品数据加载失败
     * */
    private fun resetItems() {
    }

    /**
     * 作品加载成功
     * */
    private fun fillItems(
        bookDirectory: ListResponse,
    ) {
        // 更新顶部banner数据到缓存
        bannerItems(bookDirectory).let { tags: List<RoamBannerItemState> ->
            DetailStore.instance.also { store ->
                store.setBanners(tags)
                // These two values decide the first tab's colours, because pageStyle becomes its
                // tabBG and currentIndex its tabColor. They must therefore be set before the
                // banner tab is built below.
                if (store.hasBanners()) {
                    Logger.logDebug(StringTable.lookup(30560))
                    store.currentIndex = -1
                    store.pageStyle = 0
                } else {
                    Logger.logDebug(StringTable.lookup(30561))
                    store.currentIndex = Color.BLACK
                    store.pageStyle = -1
                }
            }
        }
        // 更新顶部分类列表到底部的Paser2中到缓存
        clearItems()
        // 创建最顶部的banner数据
        Logger.logDebug(StringTable.lookup(30562))
        // The banner tab uses viewId 0 and takes the colours just written to DetailStore.
        items.add(
            createItem(
                viewId = 0,
                index = 0, //banner相当于第一项
                url = StringTable.lookup(30563),
                title = StringTable.lookup(60233),
                tabBG = DetailStore.instance.pageStyle,
                tabColor = DetailStore.instance.currentIndex,
                pager2BG = -1,
                pager2Color = Color.BLACK,
            )
        )
        // 迭代列表
        bookDirectory.cards?.apply { sortWith(orderComparator) }?.forEachIndexed { index, tag ->
            Logger.logDebug(String.format(StringTable.lookup(30564), tag.columnId, tag.columnName))
            // The cards list is sorted in place inside the response. Each tab index is its
            // position plus one, so three cards get indices 1, 2 and 3. Null cards leave only the
            // banner tab.
            items.add(
                createItem(
                    viewId = 1,
                    index = index + 1, //banner相当于第一项
                    url = tag.columnId,
                    title = tag.columnName,
                    tabBG = -1,
                    tabColor = Color.BLACK,
                    pager2BG = -1,
                    pager2Color = Color.BLACK,
                )
            )
        }
    }

    /**
     * Kept in the companion so the banner conversion can be called without a ChapterCatalog.
     */
    companion object {
        /** The response's banners (its tags) as banner states, with the content host before each picture. */
        fun bannerItems(bookDirectory: ListResponse): List<RoamBannerItemState> {
            // 内容服务器地址
            val baseURL: String = AppBootstrap.resolveHost(bookDirectory.host)
            // Null tags give an empty banner list.
            return bookDirectory.tags.let {
                it ?: ArrayList()
            }.map {
                // picWH falls back to 0 for a missing image size. A missing badge gives type -1
                // and an empty id.
                RoamBannerItemState(
                    bannerId = it.id ?: "",
                    picUrl = baseURL + it.image?.path,
                    bannerIndex = it.index,
                    bannerLink = it.link ?: "",
                    bannerTitle = it.title ?: "",
                    bannerActionType = it.actionType,
                    picWH = (it.image?.minValue ?: 0) to (it.image?.maxValue ?: 0),
                    bannerGoogleAppStoreContent = it.googleAppStoreContent ?: "",
                    bannerRecommendInfo = RoamBannerRecommendState(
                        bannerRecommendType = it.badge?.index ?: -1,
                        bannerRecommendId = it.badge?.label ?: "",
                    )
                )
            }
        }
    }
}

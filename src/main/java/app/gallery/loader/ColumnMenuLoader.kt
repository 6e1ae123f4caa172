/*
 * Fetches column menu data through ApiRepository and turns it into two outputs: banner states
 * written to the shared GalleryCache singleton, and a tab list held in this loader. loadRepoData
 * starts the request. On success, handleLoadSuccess maps tags to banners, sets the cache's
 * selected index and page according to whether banners exist, then rebuilds the tabs as a fixed
 * first tab followed by the columns sorted by count. Callers read menuItems once onResult fires.
 */
package app.gallery.loader

import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.data.CardEntry
import app.data.ColumnRepoData
import app.data.TagEntry
import app.gallery.GalleryCache
import app.lang.AppInit
import app.roam.state.RoamBannerItemState
import app.roam.state.RoamBannerRecommendState
import app.roam.state.RoamTabPager2TabItemState
import log.Logger

class ColumnMenuLoader {
    /**
     * Orders columns ascending by extractRank; equal counts compare as 0, so the stable sortWith
     * keeps their original order. Example: counts 5, 2, 5 sort to 2, 5, 5.
     */
    private val columnComparator = Comparator<CardEntry> { o1, o2 ->
        val rank1 = extractRank(o1)
        val rank2 = extractRank(o2)
        if (rank1 < rank2) -1 else if (rank1 == rank2) 0 else 1
    }

    private val items = ArrayList<RoamTabPager2TabItemState>()
    /**
     * Returns the backing list itself, so holders see later clears and rebuilds rather than a
     * snapshot.
     */
    val menuItems: List<RoamTabPager2TabItemState>
        get() = items

    fun clearMenu() {
        items.clear()
    }

    /**
     * 获取列表目录分类
     * [onResult] 列表目录分类数据请求结果回调
     */
    fun loadRepoData(onResult: (isSuccess:Boolean) -> Unit) {
        // onResult is invoked inside this callback after the cache and tab list are updated, and
        // it receives only the request's success flag.
        ApiRepository.fetchDefaultRewardRecords(true) {
            val isSuccess = it.isSuccess
            val data = it.data
            if (isSuccess && data != null) {
                handleLoadSuccess(data)
            } else {
                onLoadFailed()
            }
            onResult(isSuccess)
        }
    }

    /**
     * 从 [CardEntry] 提取排序依据的整数值
     * 取 [CardEntry.count]。
     *
     * [o] 待排序的 [CardEntry]，为 null 时返回 0
     * @return 排序依据的整数值
     */
    private fun extractRank(o: CardEntry?): Int {
        // A null entry ranks as 0, which places it before any positive count.
        return o?.count ?: 0
    }

    /**
     * 初始化 TabItem 列表
     *
     * [tabIndex] 唯一索引
     * [tabId] 标签 ID
     * [tabTitle] 标题
     * [typeFragment] 视图类型
     * [atTopBGColor] 回到顶部背景色
     * [atTopTextColor] 回到顶部文字色
     * [scrollBGColor] 非回到顶部背景色
     * [scrollTextColor] 非回到顶部文字色
     */
    private fun newColumnItem(
        tabIndex: Int,
        tabId: String,
        tabTitle: String,
        typeFragment: Int,
        atTopBGColor: Int,
        atTopTextColor: Int,
        scrollBGColor: Int,
        scrollTextColor: Int
    ): RoamTabPager2TabItemState {
        return RoamTabPager2TabItemState(tabIndex, tabId, tabTitle, typeFragment, atTopBGColor, atTopTextColor, scrollBGColor, scrollTextColor)
    }

    /**
     * 处理请求失败的场景
     * 当前为空实现。
     */
    private fun onLoadFailed() {

    }

    /**
     * 处理成功加载后的业务流程
     * 将 [ColumnRepoData.tags] 解析为 [RoamBannerItemState] 并写入 [GalleryCache]；
     * 构建 [RoamTabPager2TabItemState] 列表（含内置首项及来自 [ColumnRepoData.columns] 的动态标签）。
     * [data] 目录数据请求成功结果数据
     */
    private fun handleLoadSuccess(data: ColumnRepoData) {
        val bannerUrlPrefix: String = AppBootstrap.resolveHost(data.host)
        val tags: List<TagEntry> = data.tags.orEmpty()
        // Builds one banner per tag, in tag order; missing image sizes become 0, and a missing
        // badge gives index -1 with an empty label.
        val bannerItemsList: List<RoamBannerItemState> = tags.map {
            val image = it.image
            val minValue: Int = image?.minValue ?: 0
            val maxValue: Int = image?.maxValue ?: 0
            val badge = it.badge
            val index = badge?.index ?: -1
            val label = badge?.label.orEmpty()
            RoamBannerItemState(
                    bannerId = it.id.orEmpty(),
                    picUrl = bannerUrlPrefix + image?.url,
                    bannerIndex = it.index,
                    bannerTitle = it.title.orEmpty(),
                    bannerActionType = it.actionType,
                    picWH = Pair(minValue, maxValue),
                    bannerLink = it.link.orEmpty(),
                    bannerGoogleAppStoreContent = it.googleAppStoreContent.orEmpty(),
                    bannerRecommendInfo = RoamBannerRecommendState(index, label),
                )
        }
        with(GalleryCache.get()) {
            this.setBanners(bannerItemsList) // 缓存 banner data
            // Banner presence decides the selected index and page stored in the cache, and the
            // first tab reads both back below.
            if (hasBanners()) {
                Logger.logDebug(AppInit.getString3(30526))
                this.setSelectedIndex(-1)
                this.setPage(0)
            } else {
                Logger.logDebug(AppInit.getString3(30527))
                this.setSelectedIndex(-16777216)
                this.setPage(-1)
            }
        }
        // 重建 Tab 列表
        clearMenu()
        Logger.logDebug(AppInit.getString3(30528))
        items.add(
            newColumnItem(
                0, AppInit.getString3(30529), AppInit.getString3(60233),
                0,
                GalleryCache.get().getPage(), GalleryCache.get().getSelectedIndex(),
                0xFFFFFFFF.toInt(), 0xFF000000.toInt()
            )
        )
        // 根据 ColumnData 封装 RoamTabPager2TabItemState
        data.columns?.let {
            // Sorts the response's own list in place, so tab order follows count, not the order
            // the server sent.
            it.sortWith(columnComparator)
            // Index 0 is the built-in tab, so columns are numbered from 1; three columns get
            // indices 1, 2 and 3.
            var index = 1
            for (tab in it) {
                Logger.logDebug(String.format(AppInit.getString3(30530), tab.columnId, tab.columnName))
                items.add(
                    newColumnItem(
                        index, tab.columnId, tab.columnName,
                        1,
                        0xFFFFFFFF.toInt(), 0xFF000000.toInt(),
                        0xFFFFFFFF.toInt(), 0xFF000000.toInt(),
                    )
                )
                index ++
            }
        }
    }
}

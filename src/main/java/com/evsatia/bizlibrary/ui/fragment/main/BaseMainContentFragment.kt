package com.evsatia.bizlibrary.ui.fragment.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.bizlibrary.ui.RBCategoryView
import com.evsatia.bizlibrary.ui.RBTabLayout
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import app.core.biz.DrawableRes
import app.core.biz.ViewIds
import app.core.biz.feature.invite.InvitationPresenter
import h.q.b.n.tabs.RoamTabLayoutMediator
import app.core.biz.feature.tabs.TabCategoryBinder
import h.q.b.n.tabs.TabPagerStore
import app.ui.adapter.CategoryAdapter as RBCategoryConfig
import app.ui.adapter.DataFragmentAdapter as RoamPagerAdapter
import app.roam.state.RoamTabPager2TabItemState as TabItem
import app.roam.viewmodel.RoamTabViewModel as RoamUseCase
import app.lang.AppInit
import app.event.EventViewModel
import app.core.biz.ui.system.statusbar.addStatusBarTopPadding
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 首页/内容容器抽象 Fragment（Android View 体系）：
 * - 维护 Tab 与 ViewPager2 联动；
 * - 分类弹窗（RBCategoryView）；
 * - 事件订阅并应用到 UI。
 * 子类负责提供：创建适配器、tabItems、分类配置、Tab 配置等具体实现。
 */
abstract class BaseMainContentFragment : BaseExtFragment() {
    
    /** 根视图 */
    private lateinit var rootView: View
    /** 顶部漫游 Tab 布局封装 */
    private lateinit var roamTabLayout: RBTabLayout
    /** 分类弹窗容器 */
    private lateinit var roamCategoryView: RBCategoryView
    /** 内容区 [ViewPager2] 与渐变配置 Store */
    private lateinit var vpFragments: ViewPager2
    private lateinit var showCategory: ImageView
    private lateinit var roamTabPager2GradientUseCase: TabPagerStore

    /** 将 [TabLayout] 与 [ViewPager2] 进行绑定的工具类 */
    private var tabLayoutMediator: RoamTabLayoutMediator? = null

    /** 打开分类面板时取得的标识，收起面板时传回 [InvitationPresenter] */
    private var categoryId: Int = -1
    
    /** 协程作用域（主线程），供 Tab 联动使用 */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** 加载状态页控件 */
    private lateinit var loadingLayout: RBLoadingView

    /** 初始化内容：构造 Tab 与分页器 Adapter，装配分类弹窗与 Tab 联动 */
    override fun setupContent() {
        loadingLayout.showLoading()
        printLog(AppInit.getString3(30389))
        loadingLayout.visibility = View.GONE

        // 内容区
        roamTabLayout.tabLayout.setSelectedTabIndicatorColor(Color.WHITE)
        // Tabs are registered with the use case before the adapter and the mediator are built, so
        // both are created after the tab list is set.
        getRoamUseCase().setTabs(
            getTabItems(),
            roamTabPager2GradientUseCase
        )

        vpFragments.adapter = createPagerAdapter()

        roamCategoryView.showCategory(
            8,
            createCategoryConfig(),
            GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        ) {
            // This reports the id from the latest open, or -1 if the panel was never opened
            // through the tab layout.
            invitationPresenter().onCategoryPanelClosed(requireActivity(), categoryId)
            roamCategoryView.hideWithAnimation()
        }

        roamTabLayout.enableShowCategory {
            // The id taken when the panel opens is kept so the close callback can report the same
            // id.
            categoryId = InvitationPresenter.obtainCategoryId()

            invitationPresenter().onCategoryPanelOpened(requireActivity())
            roamCategoryView.showWithAnimation()
        }

        tabLayoutMediator = RoamTabLayoutMediator(
            roamTabLayout.tabLayout,
            vpFragments,
            withAutoSelectedTab = false,
            smoothScroll = true,
            tabCategoryBinder = TabCategoryBinder(
                roamTabLayout.tabLayoutParent,
                roamTabLayout.tabLayout,
                vpFragments,
                adjustSlide = true,
                iconChange = { res -> onTabCategoryIconNeedChange(res) },
                roamTabPager2GradientUseCase
            ),
            tabConfigurationStrategy = { tab, position ->
                configureTab(
                    roamTabLayout.tabLayout,
                    tab,
                    position
                )
            }
        )

        // Attaching runs on a main-thread SupervisorJob scope, so a failed child job does not
        // cancel the other tab-linking jobs.
        tabLayoutMediator!!.attach(scope)
        onBindShowCategory(showCategory)

        printLog(AppInit.getString3(30390))
    }

    /**
     * 绑定分类按钮：默认空实现，子类可按场景执行图标/事件绑定
     * @param showCategory 右侧分类图标
     */
    open fun onBindShowCategory(showCategory: ImageView) {}

    /**
     * 创建内容区 [RoamPagerAdapter]
     * @return 适配器实例
     */
    abstract fun createPagerAdapter(): RoamPagerAdapter

    /**
     * 创建分类数据源配置
     * @return 分类配置
     */
    abstract fun createCategoryConfig(): RBCategoryConfig

    /**
     * 提供管理 Tab 的漫游 UseCase
     * @return 漫游 UseCase
     */
    abstract fun getRoamUseCase(): RoamUseCase

    /**
     * 提供 Tab 列表，每项含置顶与滚动时的文本色、背景色
     * @return Tab 项列表
     */
    abstract fun getTabItems(): List<TabItem>

    /**
     * 配置具体的 TabLayout：设置选中态、样式等，由 Tab 联动器回调
     * @param tabLayout TabLayout 实例
     * @param tab 目标 tab
     * @param position tab 位置
     */
    abstract fun configureTab(tabLayout: TabLayout, tab: TabLayout.Tab, position: Int)

    /**
     * 更新右侧分类图标，只接受两种分类图标资源
     * @param iconRes 图标资源
     */
    private fun onTabCategoryIconNeedChange(iconRes: Int) {
        // Only the two category icon resources are applied; any other value leaves the current
        // icon as it is.
        when (iconRes) {
            DrawableRes.categoryIconDark,
            DrawableRes.categoryIconLight -> {
                showCategory.setImageResource(iconRes)
            }
        }
    }

    /**
     * 应用漫游推送事件：事件 ID 为 10001 时按 Tab 状态更新色值与分类图标
     * @param publisher 发布者标识
     * @param eventId 事件ID
     * @param data 事件数据
     */
    private fun applyRoamChange(publisher: Int, eventId: Int, data: Any?) {
        when (eventId) {
            10001 -> {
                // Only events from this fragment's own publisher are applied; all others are
                // ignored.
                if (publisher != publisherId()) return

                // data must be a Pair of the tab id and the step. A non-Pair value throws
                // ClassCastException here, and a non-Int step throws where it is read as an Int.
                val (popupTab, step) = data as Pair<String, Int>
                val useCase = getRoamUseCase()
                val tabStartPosition = useCase.indexOfTab(popupTab)

                var tabTextColor = useCase.tabItems[tabStartPosition].atTopTextColor
                var tabBGColor = useCase.tabItems[tabStartPosition].atTopBGColor

                // Step 0 shows the tab with its at-top colors. Step 1 hides it with its scroll
                // colors. Any other step keeps the at-top colors read above and leaves visibility
                // unchanged.
                when (step) {
                    0 -> {
                        getRoamUseCase().setTabVisibility(popupTab, true)
                        // Colors are read again after setTabVisibility so they come from the use
                        // case's updated tab items.
                        tabTextColor = useCase.tabItems[tabStartPosition].atTopTextColor
                        tabBGColor = useCase.tabItems[tabStartPosition].atTopBGColor
                    }
                    1 -> {
                        getRoamUseCase().setTabVisibility(popupTab, false)

                        tabTextColor = useCase.tabItems[tabStartPosition].scrollTextColor
                        tabBGColor = useCase.tabItems[tabStartPosition].scrollBGColor
                    }
                }

                roamTabLayout.tabLayoutParent.apply {
                    setBackgroundColor(tabBGColor)
                }

                roamTabLayout.tabLayout.apply {
                    setSelectedTabIndicatorColor(tabTextColor)
                    setTabIndicatorFullWidth(true)
                }

                // The icon follows the text color: white text gets the light icon, and any other
                // color gets the dark one.
                showCategory.setImageResource(
                    if (tabTextColor != Color.WHITE) DrawableRes.categoryIconDark
                    else DrawableRes.categoryIconLight
                )

                val tabCount = roamTabLayout.tabLayout.tabCount
                if (tabCount > 0) {
                    for (i in 0 until tabCount) {
                        // i stays below tabCount, so getTabAt does not return null here. Tabs
                        // without a custom view or without a tabText view are skipped.
                        roamTabLayout.tabLayout.getTabAt(i)!!.also { tab ->
                            tab.customView?.findViewById<TextView>(ViewIds.tabText)?.apply {
                                setTextColor(tabTextColor)
                            }
                        }
                    }
                }

                getRoamUseCase().putTabPosition(popupTab, 0, tabBGColor)
            }
        }
    }

    override fun onFragmentDestroyView() {
        super.onFragmentDestroyView()
    }

    /**
     * 页面不可见时：切换为内容态
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        loadingLayout.showContentState()
    }

    /**
     * 页面可见时：切换为加载态
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        loadingLayout.showLoadingState()
        onPageResume()
        onPageResumed()
    }

    /** 创建根视图并初始化各控件 */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateContentView(inflater, container, savedInstanceState)

        // 顶部
        rootView = inflateRootView(inflater, container, savedInstanceState)
        roamTabLayout = rootView.findViewById(ViewIds.layoutTabsParent)
        roamCategoryView = rootView.findViewById(ViewIds.layoutCategoryParent)
        vpFragments = rootView.findViewById(ViewIds.viewPagerContent)
        showCategory = roamTabLayout.getShowCategory()
        roamTabPager2GradientUseCase = TabPagerStore()
        roamTabLayout.addStatusBarTopPadding()

        // 初始化RBLoadingView
        loadingLayout = rootView.findViewById(ViewIds.layoutLoading)
        loadingLayout.apply {
            setRetryAction{
                onDataTryReload()
            }
        }

        observeRoamState()
        return rootView
    }

    override fun onDataTryReload() {
        super.onDataTryReload()
        onRetry()
        onResumeRefresh()
    }

    /*
     * Page hooks. The manga and video tabs override them under two sets of names (loadData/refresh,
     * onRetry/onResumeRefresh, onRefresh/onPageReload, onPageResume/onPageResumed,
     * onPageShow/onPageShown); each pair is one hook, called below from the page's lifecycle.
     */
    open fun loadData() {}
    open fun refresh() {}
    open fun onRetry() {}
    open fun onResumeRefresh() {}
    open fun onRefresh() {}
    open fun onPageReload() {}
    open fun onPageResume() {}
    open fun onPageResumed() {}
    open fun onPageShow() {}
    open fun onPageShown() {}

    /**
     * First load once the page is resumed: its loading state (onFragmentResume) shows first and setupContent hides it
     * once the tabs are in. A pager creates the tabs off screen before they are shown.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.withResumed {
                loadData()
                refresh()
            }
        }
    }

    override fun refreshData() {
        super.refreshData()
        onRefresh()
        onPageReload()
    }

    override fun onVisible() {
        super.onVisible()
        onPageShow()
        onPageShown()
    }

    /** The app-wide event view model; tabs listen on it for the reload event 50002. */
    fun getSharedViewModel(): EventViewModel = eventViewModel

    /** Drops the pager's pages and the tab links before the tabs are built again. */
    fun resetContent() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        vpFragments.adapter = null
    }

    /** No tabs came: the loading view shows its empty state. */
    fun showEmptyView() {
        loadingLayout.visibility = View.VISIBLE
        loadingLayout.showEmptyState()
    }

    /**
     * 订阅漫游事件并应用到 UI；未开启分类时事件 ID 按 10000 处理
     */
    fun observeRoamState() {
        roamViewModel().mapEventsView.observe(viewLifecycleOwner) {
            val publisher = it.publisher
            // When the category control is disabled, the event id is replaced with 10000.
            // applyRoamChange has no branch for 10000, so the event is dropped.
            val eventId = if (!roamTabLayout.isCategoryEnabled()) 10000 else it.eventId
            applyRoamChange(publisher, eventId, it.data)
        }
    }

    /**
     * 切换到指定 tabId 并收起分类面板
     * @param tabId 目标 Tab 标识
     */
    open fun selectTab(tabId: String) {
        val index = getRoamUseCase().indexOfTab(tabId)
        // The panel is hidden before the page switch. The jump to the page is not animated.
        roamCategoryView.hideWithAnimation()
        vpFragments.setCurrentItem(index, false)
    }
}

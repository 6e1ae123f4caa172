/*
 * Shows a tabbed manga page whose tabs and category panel are built from the tab labels held by
 * MangaTabViewModel. The view model's loading state drives everything. When it reports true, the
 * fragment either drops its child fragments and defers the update, or builds a fresh pager adapter
 * and category adapter from the labels and calls setupContent. When it reports false, it shows the
 * empty view. Shared string events from this page type with id 50002 mark data as loaded and start
 * observing labels again, so the next load clears the old content first. Retry, refresh and resume
 * all go back through observeTabLabels.
 */
package com.evsatia.module_manga.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import app.module.ModuleManager
import app.event.SharedViewModelBean
import app.lang.AppInit
import com.evsatia.bizlibrary.ui.fragment.main.BaseMainContentFragment
import com.evsatia.bizlibrary.ui.fragment.main.adapters.BaseCategoriesAdapter
import com.evsatia.bizlibrary.ui.fragment.main.adapters.BaseRoamTabPager2Adapter
import app.roam.state.RoamTabPager2TabItemState
import app.roam.viewmodel.RoamTabViewModel
import log.Logger
import app.callback.ActivityCallback
import com.evsatia.module_manga.R
import app.book.sync.ChapterCatalog
import app.manga.catalog.MangaCatalogFragmentFactory
import ui.manga.banner.MangaCategoryAdapter
import app.manga.reader.MangaTabViewModel

class Manga3Fragment : BaseMainContentFragment() {

    /**
     * Both adapters are replaced together in onLoadingChanged and handed out by createPagerAdapter
     * and createCategoryConfig; they stay null until the first load that is not pending.
     */
    private var pagerAdapter: MangaCatalogFragmentFactory? = null
    private var categoriesAdapter: MangaCategoryAdapter? = null

    /**
     * Lazy, so the view model is fetched on first use and scoped to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[MangaTabViewModel::class.java]
    }

    override fun loadData() {
        super.loadData()
        viewModel.observeTabLabels()
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        // The use case and the pending flag are set before the loading observer is attached. A
        // non-null savedInstanceState means the fragment is being recreated, so the first load
        // removes old children instead of building tabs.
        viewModel.setTabLabelsUseCase(ChapterCatalog())
        viewModel.setUpdatePending(savedInstanceState != null)
        // A null emission counts as false and shows the empty view.
        viewModel.getLoadingState().observe(viewLifecycleOwner) { onLoadingChanged(it == true) }
        getSharedViewModel().stringEventsView.observe(viewLifecycleOwner) { onRoamEvent(it) }
        return view
    }

    private fun onRoamEvent(event: SharedViewModelBean<String>) {
        // Events published by other page types are ignored, and so is any other event id from this
        // page.
        if (event.publisher != getPageType()) return
        if (event.eventId == 50002) {
            viewModel.setDataLoaded(true)
            viewModel.observeTabLabels()
        }
    }

    override fun createPagerAdapter(): BaseRoamTabPager2Adapter =
        pagerAdapter as BaseRoamTabPager2Adapter

    override fun createCategoryConfig(): BaseCategoriesAdapter =
        categoriesAdapter as BaseCategoriesAdapter

    override fun configureTab(tabLayout: TabLayout, tab: TabLayout.Tab, position: Int) {
        tab.customView =
            layoutInflater.inflate(R.layout.manga_item_tab, tabLayout, false)
        // Null or empty labels give a blank title; otherwise position indexes the label list
        // directly.
        tab.text = if (viewModel.getTabLabels().isNullOrEmpty()) "" else viewModel.getTabLabels()[position].tabTitle
        tab.customView?.let {
            val textView = it.findViewById<TextView>(R.id.manga_tab_title)
            if (textView != null) {
                // Black is forced only when isEmptyOrDefaultTop is false; otherwise the layout's
                // own colour stays.
                if (!viewModel.isEmptyOrDefaultTop()) textView.setTextColor(Color.BLACK)
                textView.textSize = 15f
                textView.gravity = Gravity.CENTER
                textView.text = tab.text
            }
        }
    }

    override fun getTabItems(): List<RoamTabPager2TabItemState> = viewModel.getTabLabels()

    private fun onLoadingChanged(show: Boolean) {
        if (show) {
            val adapter = pagerAdapter
            val categories = categoriesAdapter
            // Old content is wiped only when both adapters exist and the loaded flag was set by
            // event 50002. After that event, the next true state resets content, tab items and
            // both adapters before the branch below runs.
            if (adapter != null && categories != null && viewModel.isDataLoaded()) {
                resetContent()
                viewModel.clearTabItems()
                adapter.clearAll()
                categories.clearItems()
            }

            // A pending update is set only from a restored instance. delayUpdate pairs with
            // shouldDelayUpdate, which onPageResume checks before observing labels again.
            if (viewModel.isUpdatePending()) {
                // Drops the existing child fragments instead of rebuilding the tabs.
                val fragments = childFragmentManager.fragments
                for (fragment in fragments) {
                    childFragmentManager.beginTransaction().run {
                        remove(fragment)
                        commit()
                    }
                }
                viewModel.delayUpdate()
            } else {
                Logger.logDebug(AppInit.getString3(30556))
                // Each rebuild creates a new factory, passing the current time in milliseconds
                // along with the labels.
                pagerAdapter = MangaCatalogFragmentFactory(
                    this,
                    System.currentTimeMillis()
                ).apply {
                    setItems(viewModel.getTabLabels())
                }
                categoriesAdapter =
                    MangaCategoryAdapter(viewModel.getTabItems2(), ::onCategoryClicked)
                setupContent()
            }
            // Both flags are cleared after either branch, so the next true state is a plain
            // rebuild unless something flags it again.
            viewModel.setUpdatePending(false)
            viewModel.setDataLoaded(false)
        } else {
            showEmptyView()
        }
    }

    /** A pick in the category panel opens that column's tab. */
    private fun onCategoryClicked(tabId: String?) {
        if (tabId != null) selectTab(tabId)
    }

    fun setRoamVisible(visible: Boolean) =
        ModuleManager.getInstance().getModule(ActivityCallback::class.java)
            .onActivityResultCode(requireActivity(), 0, 0, visible)

    override fun onRetry() {
        super.onRetry()
        loadData()
    }

    override fun onRefresh() {
        super.onRefresh()
        // View-model flags are reset before loadData starts observing labels again.
        viewModel.initFlags()
        loadData()
    }

    override fun onPageResume() {
        super.onPageResume()
        if (viewModel.shouldDelayUpdate()) {
            viewModel.observeTabLabels()
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        // The login state decides the visibility passed on each time the page is shown.
        setRoamVisible(viewModel.isLoggedIn())
    }

    override fun getPageType(): Int = 20

    override fun getLayoutId(): Int = R.layout.manga_fragment_main

    override fun getRoamUseCase(): RoamTabViewModel = viewModel
}

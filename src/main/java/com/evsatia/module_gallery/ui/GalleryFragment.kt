/*
 * Shows the gallery page as column tabs plus a category panel, on top of a shared main-content
 * base fragment. A view model supplies tab labels and a nonEmpty flag. When that flag turns true,
 * the fragment either builds fresh pager and category adapters or, after a state restore, drops
 * its restored child fragments and lets the view model update later. A shared event with id 70002
 * from this page type makes the next load clear the old tabs first. Showing the page hands the
 * gallery permission step to an ActivityCallback module.
 */
package com.evsatia.module_gallery.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import app.module.ModuleManager
import app.event.SharedViewModelBean
import app.lang.AppInit
import com.evsatia.bizlibrary.ui.fragment.main.BaseMainContentFragment
import com.evsatia.bizlibrary.ui.fragment.main.adapters.BaseCategoriesAdapter
import com.evsatia.bizlibrary.ui.fragment.main.adapters.BaseRoamTabPager2Adapter
import log.Logger
import app.callback.ActivityCallback
import com.evsatia.module_gallery.DrawableRes
import com.evsatia.module_gallery.IdRes
import com.evsatia.module_gallery.LayoutRes
import app.gallery.loader.ColumnMenuLoader
import com.evsatia.module_gallery.ui.adapter.CategoriesAdapter
import com.evsatia.module_gallery.ui.adapter.RoamTabPagerAdapter
import gallery.viewmodel.GalleryViewModel

class GalleryFragment : BaseMainContentFragment() {
    private var pagerAdapter: RoamTabPagerAdapter? = null
    private var categoriesAdapter: CategoriesAdapter? = null
    /**
     * Built on first access through getViewModel and scoped to this fragment.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this)[GalleryViewModel::class.java]
    }

    override fun getPageType() = 22

    /**
     * Runs on each nonEmpty change. With tabsEnabled set and both adapters present, it first wipes
     * the content, the tabs and the adapter items. A ready flag from a restored state removes
     * child fragments and defers the update; otherwise new adapters are built. Both flags are then
     * reset, so each affects only one load.
     */
    private fun handleLoadState(loaded: Boolean) {
        if (loaded) {
            if (pagerAdapter != null && categoriesAdapter != null && getViewModel().tabsEnabled) {
                resetContent()
                getViewModel().clearTabs2()
                pagerAdapter?.clearAll()
                categoriesAdapter?.clearItems()
            }
            if (getViewModel().ready) {
                childFragmentManager.fragments.forEach {
                    childFragmentManager.beginTransaction()
                        .apply {
                            remove(it)
                            commit()
                        }
                }
                getViewModel().delayUpdate()
            } else {
                Logger.logDebug(AppInit.getString3(30525))
                pagerAdapter = RoamTabPagerAdapter(this, System.currentTimeMillis()).apply {
                    setItems(getViewModel().getTabLabels())
                }
                categoriesAdapter =
                    CategoriesAdapter(getViewModel().tabs, this::onCategoryClicked)
                // Both adapters are assigned before setupContent, because createPagerAdapter and
                // createCategoryConfig cast these fields and would throw while they are null.
                setupContent()
            }
            getViewModel().ready = false
            getViewModel().tabsEnabled = false
        } else {
            showEmptyView()
        }
    }

    private fun handleRefreshEvent(event: SharedViewModelBean<String>) {
        // Events published by other page types are ignored.
        if (event.publisher != getPageType()) return
        if (event.eventId == 70002) {
            // As the manga and video tabs do: the load this triggers clears the old tabs and categories first.
            getViewModel().tabsEnabled = true
            getViewModel().loadTabLabels()
        }
    }

    private fun getViewModel() = viewModelLazy.value


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return super.createContentView(inflater, container, savedInstanceState).also {
            getViewModel().setTabLabelsUseCase(ColumnMenuLoader())
            // A non-null saved state marks the view as restored, which sends the next successful
            // load down the child-removal path in handleLoadState.
            getViewModel().ready = savedInstanceState != null
            // Observers are bound to the view lifecycle, so they stop when the view is destroyed
            // and are added again with each new view.
            getViewModel().nonEmpty.observe(viewLifecycleOwner) {
                handleLoadState(it)
            }
            getSharedViewModel().toastEventsView.observe(viewLifecycleOwner) {
                handleRefreshEvent(it)
            }
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        requestGalleryPermission(getViewModel().isAccountActive())
    }

    override fun loadData() {
        super.loadData()
        getViewModel().loadTabLabels()
    }

    override fun onRefresh() {
        super.onRefresh()
        // State is reset before loadData, so the reload starts from the view model's initial
        // state.
        getViewModel().initState()
        loadData()
    }

    override fun onRetry() {
        super.onRetry()
        loadData()
    }

    override fun onPageResume() {
        super.onPageResume()
        // Labels reload only when consumeTipFlag returns true.
        if (getViewModel().consumeTipFlag()) {
            getViewModel().loadTabLabels()
        }
    }

    override fun onBindShowCategory(showCategory: ImageView) {
        super.onBindShowCategory(showCategory)
        showCategory.setImageResource(
            if (getViewModel().isEmptyOrDefaultTop()) {
                DrawableRes.ic_category_light
            } else {
                DrawableRes.ic_category_dark
            }
        )
    }

    /**
     * The cast throws if called before handleLoadState has built the adapter.
     */
    override fun createCategoryConfig() = categoriesAdapter as BaseCategoriesAdapter

    override fun getTabItems() = getViewModel().getTabLabels()

    override fun getRoamUseCase() = getViewModel()

    override fun createPagerAdapter() = pagerAdapter as BaseRoamTabPager2Adapter


    override fun configureTab(tabs: TabLayout, tab: TabLayout.Tab, position: Int) {
        tab.customView =
            layoutInflater.inflate(LayoutRes.item_gallery_tab, tabs, false)

        // A null or empty label list gives an empty title; otherwise position indexes the list
        // directly.
        tab.text = getViewModel().getTabLabels().run {
            if (isNullOrEmpty()) "" else get(position).tabTitle
        }

        tab.customView?.let {
            val title = it.findViewById<TextView>(IdRes.tv_tab_title)
            title?.run {
                // Black text is used only when the top is neither empty nor default, the same test
                // that picks the dark category icon.
                if (!getViewModel().isEmptyOrDefaultTop()) {
                    setTextColor(Color.BLACK)
                }
                textSize = 15f
                gravity = Gravity.CENTER
                text = tab.text
            }
        }
    }


    /** A pick in the category panel opens that column's tab. */
    private fun onCategoryClicked(tabId: String) = selectTab(tabId)

    private fun requestGalleryPermission(accountState: Boolean) {
        val activity = requireActivity()
        val module = ModuleManager.getInstance().getModule(ActivityCallback::class.java)
        // The activity and the account state go to the module's onActivityResultCode, which
        // handles the rest.
        module.onActivityResultCode(activity, 0, 1, accountState)
    }

    override fun getLayoutId() = LayoutRes.fragment_gallery

}

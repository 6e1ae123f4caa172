/*
 * Hosts a tabbed, paged content view whose tabs come from a VideoTabViewModel. createView gives
 * the view model a ColumnListLoader, records whether state was restored, and observes two sources:
 * updateSignal and shared URL events. When updateSignal emits true, onVisibilityChanged does one
 * of two things. If state was restored, it removes the child fragments and calls delayUpdate.
 * Otherwise it builds fresh pager and category adapters from loadTabItems and calls setupContent.
 * A false signal shows the empty view. A shared event from this page type with id 60002 sets
 * tabsReady, so the next visible update first clears the existing adapters.
 */
package com.evsatia.module_video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import app.callback.ActivityCallback
import app.lang.AppInit
import app.event.SharedViewModelBean
import app.module.ModuleManager
import com.evsatia.bizlibrary.ui.fragment.main.BaseMainContentFragment
import com.evsatia.bizlibrary.ui.fragment.main.adapters.BaseCategoriesAdapter
import com.evsatia.bizlibrary.ui.fragment.main.adapters.BaseRoamTabPager2Adapter
import app.roam.state.RoamTabPager2TabItemState
import app.roam.viewmodel.RoamTabViewModel
import log.Logger
import com.evsatia.module_video.R
import app.video.episode.ColumnListLoader
import app.video.adapter.VideoCategoryAdapter
import app.video.adapter.VideoPageFactory
import app.video.viewmodel.VideoTabViewModel

class VideoFragment : BaseMainContentFragment() {

    /**
     * Scoped to this fragment by ViewModelProvider(this) and created on first access through the
     * videoViewModel delegate.
     */
    private val viewModelLazy: Lazy<VideoTabViewModel> = lazy {
        ViewModelProvider(this)[VideoTabViewModel::class.java]
    }

    val videoViewModel: VideoTabViewModel by viewModelLazy

    /**
     * Null until the first visible update with refreshed false. Later resets clear its items but
     * keep the instance.
     */
    private var roamAdapter: VideoPageFactory? = null
    private var categoriesAdapter: VideoCategoryAdapter? = null

    override fun getPageType(): Int = 21

    /**
     * onResumeRefresh and onPageReload both end here, so each of them makes the view model observe
     * tab labels again.
     */
    override fun refresh() {
        super.refresh()
        videoViewModel.observeTabLabels()
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()
        refresh()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.createView(inflater, container, savedInstanceState)

        videoViewModel.setTabLabelsUseCase(ColumnListLoader())
        // A non-null bundle means a restored fragment. Setting refreshed to true sends the first
        // visible update to the teardown branch instead of building adapters.
        videoViewModel.refreshed = savedInstanceState != null

        // Both observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        videoViewModel.updateSignal.observe(viewLifecycleOwner) {
            onVisibilityChanged(it)
        }

        getSharedViewModel().urlEventsView.observe(viewLifecycleOwner) {
            onRefreshEvent(it)
        }
        return view
    }

    override fun onPageShown() {
        super.onPageShown()
        syncHostState(videoViewModel.isUserLoggedIn())
    }

    override fun onPageReload() {
        super.onPageReload()
        videoViewModel.loadSubscriptionState()
        refresh()
    }

    override fun onPageResumed() {
        super.onPageResumed()
        // Labels are re-observed only while the restored flag is still set, that is, before an
        // update has consumed it.
        if (videoViewModel.refreshed) {
            videoViewModel.observeTabLabels()
        }
    }

    override fun onBindShowCategory(showCategory: ImageView) {
        super.onBindShowCategory(showCategory)
        showCategory.setImageResource(
            if (videoViewModel.isEmptyOrDefaultTop()) R.drawable.ic_category_expanded else R.drawable.ic_category_collapsed
        )
    }

    override fun createCategoryConfig(): BaseCategoriesAdapter {
        // The cast throws while categoriesAdapter is null, so the base class may call this only
        // after onVisibilityChanged has built the adapter. The same holds for createPagerAdapter.
        return categoriesAdapter as BaseCategoriesAdapter
    }

    override fun getTabItems(): MutableList<RoamTabPager2TabItemState> {
        return videoViewModel.loadTabItems()
    }

    override fun getRoamUseCase(): RoamTabViewModel {
        return videoViewModel
    }

    override fun getLayoutId(): Int =
        R.layout.video_fragment

    override fun createPagerAdapter(): BaseRoamTabPager2Adapter {
        return roamAdapter as BaseRoamTabPager2Adapter
    }

    private fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // Clearing happens only when both adapters exist and tabsReady was set by event 60002.
            // resetContent runs before the tab items and the adapters are emptied.
            if (roamAdapter != null && categoriesAdapter != null && videoViewModel.tabsReady) {
                resetContent()
                videoViewModel.clearTabItems()
                roamAdapter!!.clearAll()
                categoriesAdapter!!.clearItems()
            }
            if (videoViewModel.refreshed) {
                // Remove all fragments
                for (fragment in childFragmentManager.fragments) {
                    childFragmentManager.beginTransaction().remove(fragment).commit()
                }
                videoViewModel.delayUpdate()
            } else {
                Logger.logDebug(AppInit.getString3(30578))
                roamAdapter = VideoPageFactory(this, System.currentTimeMillis())
                roamAdapter!!.setItems(videoViewModel.loadTabItems())
                categoriesAdapter = VideoCategoryAdapter(videoViewModel.tabItems3, ::onCategoryClicked)
                setupContent()
            }
            // Both flags are reset after any visible update, so a later signal builds afresh
            // unless createView or onRefreshEvent sets them again.
            videoViewModel.refreshed = false
            videoViewModel.tabsReady = false
        } else {
            showEmptyView()
        }
    }

    private fun onRefreshEvent(event: SharedViewModelBean<String>) {
        // Events published by other page types are ignored.
        if (event.publisher != getPageType()) return
        if (event.eventId == 60002) {
            videoViewModel.tabsReady = true
            videoViewModel.observeTabLabels()
        }
    }

    /** A pick in the category panel opens that column's tab. */
    private fun onCategoryClicked(tabId: String) = selectTab(tabId)

    private fun syncHostState(isLoggedIn: Boolean) {
        val activity = requireActivity()
        val activityCallback = ModuleManager.getInstance().getModule(ActivityCallback::class.java)
        activityCallback.onActivityResultCode(activity, 0, 2, isLoggedIn)
    }

    override fun configureTab(tabLayout: TabLayout, tab: TabLayout.Tab, position: Int) {
        tab.customView = layoutInflater.inflate(R.layout.video_tab_item, tabLayout, false)
        // An empty or null tab list yields a blank title. Otherwise the title at this position is
        // used.
        tab.text = if (videoViewModel.loadTabItems().isNullOrEmpty()) "" else videoViewModel.loadTabItems()[position].tabTitle
        tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
            // The text color is forced only when the tabs are neither empty nor default top.
            // Otherwise the layout's own color stays.
            if (!videoViewModel.isEmptyOrDefaultTop()) setTextColor(0xFF000000.toInt())
            textSize = 15f
            gravity = 0x00000011
            text = tab.text
        }
    }
}

/*
 * Hosts a paged content list under a collapsible app bar, with an optional banner pager that
 * scrolls by itself. Subclasses supply the adapters, the layout manager and the banner switch.
 * onCreateContentView binds the views and builds the scroll helper, and onFragmentStart then wires
 * the banner, the app bar listener and the list. Lifecycle callbacks pause, resume and release the
 * helper. App bar offsets set the banner's play state through the presenter and post a scrolled-up
 * or expanded event through the event view model, while paging load states show or hide a linear
 * progress bar.
 */
package com.evsatia.bizlibrary.ui.fragment.main

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import lib.biz.core.LayoutIds
import lib.biz.core.ViewIds
import app.lang.AppInit
import h.q.b.n.banner.AutoScrollHelper
import app.ui.adapter.BannerPagerAdapter

/**
 * isBannerEnabled is queried again at start, resume, looper pause and view-state changes instead
 * of being cached, so each of these follows its current answer.
 */
abstract class BaseBannerFragment : BaseExtFragment(),AppBarLayout.OnOffsetChangedListener {

    /**
     * A null adapter leaves the list unconfigured in onFragmentStart.
     */
    abstract fun createContentAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>?
    abstract fun createBannerAdapter(fragment: Fragment): BannerPagerAdapter
    abstract fun createLayoutManager(): RecyclerView.LayoutManager
    abstract fun isBannerEnabled(): Boolean
    private lateinit var rvHost: View
    private lateinit var bannerVP: ViewPager2
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var contentRecyclerView: RecyclerView
    lateinit var contentSwipeRefreshLayout: SwipeRefreshLayout
        private set
    lateinit var rbLoadingView: RBLoadingView
    private lateinit var progressBar: LinearProgressIndicator
    private lateinit var bannerAdapter: BannerPagerAdapter
    /**
     * Assigned in onCreateContentView; the pause, resume and destroy hooks below use it without a
     * check, so they depend on the view having been created.
     */
    lateinit var vP2Looper: AutoScrollHelper

    class SpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // Offsets are raw pixels: with integer halving 15 / 2 = 7, each item gets 7 left and
            // right and 15 top and bottom, so neighbours sit 14 apart side by side and 30 apart
            // vertically.
            val spacing = 15
            val spacingHalf = spacing / 2
            outRect.set(spacingHalf, spacing, spacingHalf, spacing)
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateContentView(inflater, container, savedInstanceState)
        val view = inflateRootView(inflater, container, savedInstanceState)
        // 初始化视图
        rvHost = view.findViewById(ViewIds.nested_host_label_host)
        bannerVP = view.findViewById(ViewIds.view_pager_label_banner)
        appBarLayout = view.findViewById(ViewIds.appbar_layout_label_appbar)
        contentRecyclerView = view.findViewById(ViewIds.recycler_view_content)
        contentSwipeRefreshLayout = view.findViewById(ViewIds.swipe_refresh_content)
        rbLoadingView = view.findViewById(ViewIds.layout_loading_view)
        progressBar = view.findViewById(ViewIds.lpi_loading_indicator)

        rbLoadingView.setRetryAction(::onRetry)
        // The helper takes the banner pager, so it can only be built after bannerVP is bound
        // above.
        vP2Looper = AutoScrollHelper(3000L, bannerVP)
        return view
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // The subclass hook runs before the helper is released, and release happens even with the
        // banner disabled, unlike resume and pause below, which check isBannerEnabled.
        onPause2()
        vP2Looper.release()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (isBannerEnabled()) {
            vP2Looper.resume()
        }
    }

    override fun onPauseLooper() {
        super.onPauseLooper()
        if (isBannerEnabled()) {
            vP2Looper.pause()
        }
    }

    override fun onFragmentDestroyView() {
        super.onFragmentDestroyView()
        vP2Looper.release()
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        val string = AppInit.getString3(30389)
        printLog(string)
        // The banner setup and the offset listener registration run on every start, not once per
        // view.
        setupBanner()
        appBarLayout.addOnOffsetChangedListener(this)
        createContentAdapter()?.let {
            setupContentRecyclerView(it)
        }
        val string1 = AppInit.getString3(30390)
        printLog(string1)
    }

    override fun onViewStateChanged() {
        super.onViewStateChanged()
        if (isBannerEnabled()) {
            // The presenter is told shown or hidden from isBannerEnabled alone, independent of the
            // app bar offset.
            getPresenter().onBannerShown(requireActivity())
        } else {
            getPresenter().onBannerHidden(requireActivity())
        }
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        getPresenter().onPageDestroyed(requireActivity())
    }

    private fun onRetry() {}

    /** The loading overlay shows until the first page is in. */
    fun initViews() {
        rbLoadingView.showLoadingState()
    }

    /** New content arrived: the pull-to-refresh indicator stops. */
    fun reloadContent() {
        contentSwipeRefreshLayout.isRefreshing = false
    }

    fun handleLoadStates(loadStates: CombinedLoadStates) = updateLoadStateProgress(loadStates)

    /** The publisher id of the page's refresh event (50002) on the shared event bus. */
    open fun getPageSize(): Int = 0

    /** Called when the page goes to the background. */
    open fun onPause2() {}

    fun onItemIdChanged(id: String) {}

    fun setFragmentId(id: String) = setTabId(id)

    fun updateLoadStateProgress(loadStates: CombinedLoadStates) {
        val refresh = loadStates.refresh
        // Example: a Loading refresh with prepend end reached shows the bar; a NotLoading or Error
        // refresh, or a Loading refresh while prepend is not at its end, hides it.
        if (refresh is LoadState.Loading && loadStates.prepend.endOfPaginationReached) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    /**
     * This runs on every onFragmentStart, so the layout manager and adapter are replaced each
     * time; the spacing is added once.
     */
    private fun setupContentRecyclerView(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        contentRecyclerView.apply {
            this.layoutManager = createLayoutManager()
            this.adapter = adapter
            if (itemDecorationCount == 0) addItemDecoration(SpacingDecoration())
        }
    }

    private fun setupBanner() {
        if (isBannerEnabled()) {
            rvHost.visibility = View.VISIBLE
            // bannerAdapter is assigned only on this branch, so with the banner disabled it stays
            // uninitialized.
            bannerAdapter = createBannerAdapter(this)
            bannerVP.adapter = bannerAdapter
            vP2Looper.jumpToStart()
            // The callback passes each scroll-state change and each newly selected position to the
            // helper; a new callback is registered on every start.
            bannerVP.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(i: Int) {
                    super.onPageScrollStateChanged(i)
                    vP2Looper.handleScrollState(i)
                }

                override fun onPageSelected(i: Int) {
                    super.onPageSelected(i)
                    vP2Looper.scheduleNext(i)
                }

            })
        } else {
            // With the banner off, the whole banner host is removed from layout.
            rvHost.visibility = View.GONE
        }
    }

    override fun showLoading() {
        rbLoadingView.showLoading()
    }

    /** The gallery's names for [showLoading] (the overlay fades out) and [reloadContent]. */
    fun hideLoading() = showLoading()
    fun onLoadFinished() = reloadContent()

    override fun showContent() {
        rbLoadingView.showContent()
    }

    private fun createPair(s:String,state:Int): Pair<String, Int> {
        return Pair(s,state)
    }
    /**
     * -1 marks that no offset has been seen yet; the first callback only records the value and
     * skips every other check.
     */
    private var lastAppBarOffset = -1
    // 1 when the app bar has been scrolled up (negative offset), otherwise 0
    private var offsetState = -1

    override fun onOffsetChanged(appBarLayoutArg: AppBarLayout, offset: Int) {
        // 第一次初始化
        if (lastAppBarOffset == -1) {
            lastAppBarOffset = offset
            return
        }

        // Later callbacks are dropped if they come from another app bar, arrive while the page is
        // not visible, or repeat the last offset.
        if (this.appBarLayout != appBarLayoutArg) return
        if (!isPageVisible()) return
        if (offset == lastAppBarOffset) return
        lastAppBarOffset = offset

        // TextUtils.isEmpty is also true for null, so the tag given to !! below is non-empty.
        if (TextUtils.isEmpty(this.getPageTag())) {
            return
        }
        // The play state is updated on every distinct offset, but the event is posted only when j
        // flips: with offsets 0, -40, -80, 0, the first is only recorded, and posts happen at -40
        // and at the final 0, not at -80.
        var j = 0
        if (offset < 0) {
            j = 1
            updateBannerPlayState(false)
        } else {
            updateBannerPlayState(true)
        }

        // Because offsetState starts at -1, the first callback that gets this far always posts.
        if (j == offsetState) {
            return
        }
        offsetState = j

        getEventViewModel()
            .mapEventsView
            .value = getEventViewModel().createBean(getPageIndex(), 10001,createPair(this.getPageTag()!!,j))
    }

    /**
     * Open so subclasses can replace the presenter calls; the offset handler passes false while
     * the bar is scrolled up and true otherwise.
     */
    open fun updateBannerPlayState(play: Boolean) {
        if (play) { getPresenter().onBannerShown(requireActivity())
        } else {  getPresenter().onBannerHidden(requireActivity())
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_base_banner
    }

}

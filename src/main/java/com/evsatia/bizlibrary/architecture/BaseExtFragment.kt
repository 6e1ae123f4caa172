package com.evsatia.bizlibrary.architecture

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import app.event.EventViewModel
import app.util.ToastHelper
import java.lang.ref.WeakReference

/**
 * 页面 Fragment 基类
 *
 * The content view is built by one hook that subclasses override under several names. Each
 * default hands on to the next, outermost first: onCreateView, createView, createContentView,
 * onCreateContentView, createRootView; the last inflates getLayoutId(). A subclass that overrides
 * one of them and calls super gets the view its parent class builds.
 *
 * The Fragment lifecycle is passed on as onFragmentStart/Resume/Pause/Stop/DestroyView/Destroy;
 * hiding or showing the page (onHiddenChanged) as onViewStateChanged, then onPauseLooper (hidden)
 * or onVisible (shown).
 */
abstract class BaseExtFragment : Fragment() {

    open fun getLayoutId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = createView(inflater, container, savedInstanceState)

    open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createContentView(inflater, container, savedInstanceState)

    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        checkNotNull(onCreateContentView(inflater, container, savedInstanceState))

    open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createRootView(inflater, container, savedInstanceState)

    open fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateRootView(inflater, container, savedInstanceState)

    /** Inflates getLayoutId() into the container without attaching it. */
    fun inflateRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    fun inflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateRootView(inflater, container, savedInstanceState)

    fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateRootView(inflater, container, savedInstanceState)

    fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateRootView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
        onInitView()
    }

    open fun onViewCreated() {}

    open fun onInitView() {}

    open fun setupContent() {}

    open fun setupRecyclerView() {}

    open fun refreshTaskStates() {}

    open fun refreshData() {}

    override fun onStart() {
        super.onStart()
        onFragmentStart()
    }

    override fun onResume() {
        super.onResume()
        onFragmentResume()
        refreshTaskStates()
        if (!isHidden) onVisible()
    }

    override fun onPause() {
        super.onPause()
        onFragmentPause()
    }

    override fun onStop() {
        super.onStop()
        onFragmentStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onFragmentDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        onFragmentDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onViewStateChanged()
        if (hidden) onPauseLooper() else if (isResumed) onVisible()
    }

    open fun onFragmentStart() {}
    open fun onFragmentResume() {}
    open fun onFragmentPause() {}
    open fun onFragmentStop() {}
    open fun onFragmentDestroyView() {}
    open fun onFragmentDestroy() {}
    open fun onViewStateChanged() {}
    open fun onPauseLooper() {}
    open fun onVisible() {}
    open fun onDataTryReload() {}

    /** Called by the pager adapter that drops this page (DataFragmentAdapter.clearAll). */
    fun release() = onRelease()

    open fun onRelease() {}

    open fun showLoading() {}
    open fun showContent() {}

    /** Resumed and not hidden. */
    fun isPageVisible(): Boolean = isResumed && !isHidden

    /** The tab id a home-tab pager gives its page (DataFragmentAdapter.createFragment). */
    private var tabId: String? = null
    fun setTabId(id: String) { tabId = id }
    fun getPageTag(): String? = tabId ?: tag

    /** The page's publisher id on the shared event bus; events of other publishers are skipped. */
    open fun getPageType(): Int = 0
    fun publisherId(): Int = getPageType()
    fun getPageIndex(): Int = getPageType()

    /** The app-wide event view model (BaseApplication.sharedViewModel). */
    val eventViewModel: EventViewModel
        @JvmName("eventModel") get() = (requireActivity().application as BaseApplication).sharedViewModel

    fun getEventViewModel(): EventViewModel = eventViewModel
    fun roamViewModel(): EventViewModel = eventViewModel

    fun printLog(message: String) {
        Log.d(javaClass.simpleName, message)
    }

    open fun showToast(message: String) = ToastHelper.showToast(requireContext(), message)
    open fun showActivityToast(message: String) = ToastHelper.showToast(requireActivity(), message)
    open fun showToastIfNotNull(message: String?) {
        message?.let { showToast(it) }
    }

    // The Application of this app under the names the pages use.
    fun Application.baseApp(): BaseApplication = this as BaseApplication
    fun Application.toBaseApplication(): BaseApplication = this as BaseApplication
    fun createLoginParams(app: Application): BaseApplication = app as BaseApplication
    fun buildAppInfo(app: Application): BaseApplication = app as BaseApplication

    /**
     * What the page reports to its activity: whether it is attached to it (overlay pages attach
     * while shown), the host activity's resumed state, the banner state and the open category
     * panel. One instance per page, under the names the pages use.
     */
    class PagePresenter {
        private var host: WeakReference<Activity>? = null
        var attached = false
            private set
        var activityResumed = false
            private set
        var bannerShown = false
            private set
        var categoryPanelOpen = false
            private set
        var closedCategoryId = -1
            private set

        fun getActivity(): Activity? = host?.get()

        fun attach(activity: Activity) {
            host = WeakReference(activity)
            attached = true
        }

        fun detach(activity: Activity) {
            if (host?.get() == activity) attached = false
        }

        fun onActivityResume(activity: Activity) {
            host = WeakReference(activity)
            activityResumed = true
        }

        fun onActivityPause(activity: Activity) {
            activityResumed = false
        }

        fun onBannerShown(activity: Activity) {
            bannerShown = true
        }

        fun onBannerHidden(activity: Activity) {
            bannerShown = false
        }

        fun onPageDestroyed(activity: Activity) {
            bannerShown = false
            detach(activity)
        }

        fun onCategoryPanelOpened(activity: Activity) {
            categoryPanelOpen = true
        }

        fun onCategoryPanelClosed(activity: Activity, categoryId: Int) {
            categoryPanelOpen = false
            closedCategoryId = categoryId
        }
    }

    val presenter = PagePresenter()
        @JvmName("pagePresenter") get
    fun getPresenter(): PagePresenter = presenter
    fun pageHelper(): PagePresenter = presenter
    fun activityHelper(): PagePresenter = presenter
    fun invitationPresenter(): PagePresenter = presenter
}

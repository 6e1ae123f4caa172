/*
 * Shows gallery content in a two-column grid beneath an optional banner, feeding paged items from
 * ContentViewModel into a GalleryAdapter created on first need. createView builds the base view,
 * then sets up views, subscribes to the view model's streams and wires pull-to-refresh. The paging
 * flow is collected only while the view is at least STARTED. Each page event asks the view model
 * whether the content can open, and either launches the preview screen or starts a payment with
 * this fragment as the order listener. The activity-result launcher is registered in onCreate and
 * unregistered in onRelease.
 */
package com.evsatia.module_gallery.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lang.AppInit
import app.module.ModuleManager
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerFragment
import com.evsatia.bizlibrary.ui.fragment.main.adapters.BaseBannersAdapter
import app.gallery.GalleryCache
import gallery.model.GalleryContentItem
import com.evsatia.module_gallery.ui.activities.GalleryPreviewActivity
import com.evsatia.module_gallery.ui.adapters.GalleryAdapter
import com.evsatia.module_gallery.ui.adapters.GalleryBannersAdapter
import gallery.viewmodel.ContentViewModel
import app.subscription.OrderResultListener
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class GalleryBannerFragment : BaseBannerFragment(), OrderResultListener {
    /**
     * Created by either createContentAdapter or StateCollector, whichever runs first, so both end
     * up using the same instance.
     */
    private var adapter: GalleryAdapter? = null
    /**
     * Lazy, so the fragment-scoped view model is fetched on first use rather than at construction.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ContentViewModel::class.java) }
    private var bannersAdapter: GalleryBannersAdapter? = null

    /**
     * Assigned in onCreate; showVipCardDialog and onRelease rely on onCreate having run first.
     */
    private lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var callback: ActivityResultCallback<ActivityResult>
    private fun observeViewModel() {
        // Every emission, whatever its value, hides the loading indicator and ends the load.
        viewModel.loading.observe(viewLifecycleOwner) {
            hideLoading()
            onLoadFinished()
        }
        val pagingFlow = viewModel.pagingFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // The collection is cancelled whenever the view drops below STARTED and starts again
            // when it returns, so the flow is collected afresh each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                pagingFlow.collect(StateCollector(this@GalleryBannerFragment))
            }
        }
        viewModel.pageEvents.observe(viewLifecycleOwner) {
            val contentId = it.second
            // Preview opens only when both checks return true; if openContent is true but
            // openPendingContent is false, nothing happens here. If openContent is false, payment
            // starts instead.
            if (viewModel.openContent(requireActivity(), contentId)) {
                if (viewModel.openPendingContent(requireActivity(), contentId)) {
                    GalleryPreviewActivity.launch(requireActivity(), contentId)
                }
            } else {
                ModuleManager.getInstance().getModule(PaymentService::class.java)
                    .pay(requireActivity(), this)
            }
        }
    }

    override fun showVipCardDialog() {
        // Passes the launcher registered in onCreate, so the order page's result comes back
        // through callback to onResult.
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
            .showOrderPage(
                this,
                0,
                vipViewingCardLauncher,
                AppInit.getString3(30523),
                viewModel.getCurrentContentId()
            )
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.createView(inflater, container, savedInstanceState)
        initViews()
        observeViewModel()
        setupRefresh()
        return rootView
    }

    fun onResult(result: ActivityResult) {
    }

    override fun onRelease() {
        super.onRelease()
        contentSwipeRefreshLayout.isRefreshing = false
        // After this call the launcher can no longer launch; it is registered again only when
        // onCreate runs again.
        vipViewingCardLauncher.unregister()
        viewModel.clearCurrentItem()
        adapter?.release()
        bannersAdapter?.clearItems()
    }


    fun onDataEmpty() {
    }

    override fun updateBannerPlayState(isRunning: Boolean) {
        // With banners disabled, the base play state is left unchanged and the presenter is told
        // the banner is hidden instead.
        if (isBannerEnabled()) {
            super.updateBannerPlayState(isRunning)
        } else {
            invitationPresenter().onBannerHidden(requireActivity())
        }
    }

    val bannerType: Int
        get() = 22

    override fun createBannerAdapter(fragment: Fragment): BaseBannersAdapter {
        // Only one banners adapter is kept, so the fragment argument matters only on the first
        // call.
        if (bannersAdapter == null) {
            bannersAdapter = GalleryBannersAdapter(viewModel.categories, fragment)
        }
        return bannersAdapter!!
    }


    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createContentAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initAdapter()
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun isBannerEnabled(): Boolean = GalleryCache.getInstance().hasBanners()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback<ActivityResult> {
            onResult(it)
        }
        // Registration happens in onCreate because the Activity Result API rejects registration
        // once the fragment is past the CREATED state.
        vipViewingCardLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
    }


    /**
     * Calls initAdapter before submitting each PagingData, so a page that arrives before
     * createContentAdapter still has an adapter to receive it.
     */
    private class StateCollector(val fragment: GalleryBannerFragment) :
        FlowCollector<PagingData<GalleryContentItem>> {
        override suspend fun emit(value: PagingData<GalleryContentItem>) {
            fragment.initAdapter()
            fragment.adapter?.submitData(value)
        }
    }

    private fun initAdapter() {
        if (adapter == null) {
            adapter = GalleryAdapter().apply {
                // Added only when the adapter is first built, so repeated initAdapter calls never
                // stack listeners.
                addLoadStateListener {
                    handleLoadStates(it)
                }
            }
        }
    }

    private fun setupRefresh() {
        contentSwipeRefreshLayout.setOnRefreshListener {
            // The swipe does not reload the pager directly; it posts a bean built from bannerType
            // (22) to the shared eventViewModel.
            val model = eventViewModel
            val bean = model.createBean(bannerType, 70002, "")
            model.toastEventsView.postValue(bean)
        }
    }
}

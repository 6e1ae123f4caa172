/*
 * Shows paged gallery items in a two-column grid and reacts to item events by opening the content
 * or starting a payment. When the content view is created, observeViewModel attaches the loading
 * observer, starts paging, and then attaches the page-event observer. initPaging collects a paging
 * flow from CategoryViewModel into one shared GalleryAdapter. Pull-to-refresh calls initPaging
 * again, which cancels the previous collector through pagingJob. A result launcher registered in
 * onCreate carries the subscription viewing page opened by openVipCard.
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lang.AppInit
import app.module.ModuleManager
import gallery.model.GalleryContentItem
import com.evsatia.module_gallery.ui.adapters.GalleryAdapter
import gallery.viewmodel.CategoryViewModel
import app.subscription.OrderResultListener
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import com.evsatia.bizlibrary.ui.fragment.main.BaseNormalFragment
import com.evsatia.module_gallery.ui.activities.GalleryPreviewActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class GalleryNormalFragment : BaseNormalFragment(), OrderResultListener {
    /**
     * Nullable until the base class first asks for an adapter; after that the same instance is
     * reused across paging restarts.
     */
    private var adapter: GalleryAdapter? = null
    /**
     * Holds the running paging collector so the next initPaging call can cancel it before
     * launching a new one.
     */
    private var pagingJob: Job? = null
    private lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var callback: ActivityResultCallback<ActivityResult>
    /**
     * Resolved on first use and scoped to this fragment, so it survives view recreation.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(CategoryViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback { result: ActivityResult ->
            onPurchaseResult(result)
        }
        // Registered in onCreate because the Activity Result API throws when registration happens
        // after the fragment is STARTED.
        vipViewingCardLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                callback
            )
    }

    fun onPurchaseResult(result: ActivityResult) {

    }

    /**
     * Passes the shared launcher and the ViewModel's current content id to the subscription
     * module, so that page's result arrives through callback.
     */
    override fun openVipCard() {
        val module = ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
        module.openVipViewing(
            this, 0,
            vipViewingCardLauncher, AppInit.getString(30523), viewModel.getCurrentContentId()
        )
    }

    override fun onOrderFailed() {
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.createContentView(inflater, container, savedInstanceState)
        // Observers and the refresh listener are attached only after the base view has been
        // created.
        observeViewModel()
        setupRefresh()
        return view
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, vertical scrolling, not reversed.
        return GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Reuses an existing adapter if there is one; the cast exposes GalleryAdapter as the
        // generic adapter type the base class expects.
        createAdapter(false)
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * With force false a new adapter is built only when none exists. With force true it is
     * replaced, and the load-state listener is attached to the new instance.
     */
    private fun createAdapter(force: Boolean) {
        if (adapter == null || force) {
            adapter = GalleryAdapter()
            // Every combined load-state change is forwarded to updateLoadState.
            adapter!!.addLoadStateListener { loadStates: CombinedLoadStates ->
                updateLoadState(
                    loadStates
                )
            }
        }
    }

    fun initPaging(refresh: Boolean) {
        // Every call builds a new flow and replaces the previous collector. repeatOnLifecycle cancels
        // collection below STARTED and restarts it on each return to STARTED.
        val flow = viewModel.createPagingFlow(fragmentId)
        pagingJob?.cancel()
        pagingJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { pagingData: PagingData<GalleryContentItem> ->
                    createAdapter(false)
                    adapter?.submitData(pagingData)
                }
            }
        }
    }

    fun setupRefresh() {
        // Refreshing rebuilds the whole flow through initPaging rather than refreshing the
        // existing adapter.
        contentContainer.setOnRefreshListener { initPaging(true) }
    }

    fun observeViewModel() {
        // These observers are bound to the fragment's view lifecycle, so they are removed when
        // the view is destroyed.
        viewModel.loading.observe(
            viewLifecycleOwner
        ) { loading: Boolean? ->
            contentContainer.isRefreshing = false
            // Runs on every loading change whatever its value, so the spinner and loading view are
            // cleared and the empty state is rechecked each time.
            hideLoading()
            checkEmptyState()
        }
        // Paging starts after the loading observer is attached and before page events are
        // observed.
        initPaging(false)
        viewModel.pageEvents.observe(viewLifecycleOwner) { event ->
            val contentId = event.second
            // When openContent returns true, openPendingContent decides whether the full-screen
            // preview opens; when it returns false, payment starts with this fragment as the order
            // listener.
            if (viewModel.openContent(requireActivity(), contentId)) {
                val isFullScreen =
                    viewModel.openPendingContent(requireActivity(), contentId)
                if (isFullScreen) {
                    GalleryPreviewActivity.launch(requireActivity(), contentId)
                }
            }
            else {
                val module = ModuleManager.getInstance().getModule(PaymentService::class.java)
                module.pay(requireActivity(), this)
            }
        }
    }
}

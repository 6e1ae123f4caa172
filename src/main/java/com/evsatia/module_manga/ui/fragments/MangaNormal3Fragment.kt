/*
 * Shows paged manga items in a two-column grid and acts as the order-result listener for payments
 * it starts. The base class asks for the layout manager and adapter, then createContentView
 * attaches the view-model observers, starts the first paging collection and wires pull-to-refresh.
 * Each collection cancels the one before it and submits pages to the single shared adapter while
 * the fragment is at least STARTED. A content-id emission either opens the book screen or starts
 * payment. launchVipCard needs the launcher that onCreate registers, so it can only run after
 * onCreate.
 */
package com.evsatia.module_manga.ui.fragments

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsatia.bizlibrary.ui.fragment.main.BaseNormalFragment
import com.evsatia.module_manga.ui.activities.MangaBookActivity
import app.manga.reader.MangaCategoryViewModel
import app.subscription.OrderResultListener
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import app.module.ModuleManager
import app.lang.AppInit
import ui.manga.banner.MangaItemAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MangaNormal3Fragment : BaseNormalFragment(),
    OrderResultListener {

        /**
         * Opens the order page through the subscription module, passing the currently selected
         * content id from the view model.
         */
        override fun launchVipCard() {
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
            .openOrderPage(this, 0, vipViewingCardLauncher, AppInit.getString3(30531), viewModel.getSelectedContentId())
    }
    /**
     * Created on first use and scoped to this fragment through ViewModelProvider.
     */
    private val viewModel: MangaCategoryViewModel by lazy { ViewModelProvider(this)[MangaCategoryViewModel::class.java] }
    private var adapter: MangaItemAdapter? = null
    /**
     * Holds the running collection so the next collectPagingData call can cancel it.
     */
    private var pagingJob: Job? = null
    private lateinit var callback: ActivityResultCallback<ActivityResult>
    private lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two spans per row, scrolling vertically.
        return androidx.recyclerview.widget.GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // With false, an adapter is created only if none exists yet, so repeated calls return the
        // same instance.
        setupAdapter(false)
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.createContentView(inflater, container, savedInstanceState)
        // Runs each time the base view is built, so the observers and the refresh listener are
        // attached again for every new view.
        observeViewModel()
        setupRefresh()
        return v
    }

    private fun setupAdapter(isLoadMore: Boolean) {
        // A true flag replaces any existing adapter. Each new adapter gets its own load-state
        // listener, and the old one keeps its listener.
        if (adapter == null || isLoadMore) {
            adapter = MangaItemAdapter()
            adapter!!.addLoadStateListener { loadState ->
                updateLoadState(loadState)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback= ActivityResultCallback<ActivityResult> {
            onResultReceived(it)
        }
        val vip=ActivityResultContracts.StartActivityForResult()
        // Registration has to happen in onCreate, before the fragment reaches STARTED, so the
        // launcher is ready before launchVipCard can use it.
        vipViewingCardLauncher = registerForActivityResult(vip, callback)
    }

    private  fun onResultReceived(a: ActivityResult) {

    }

    private fun collectPagingData(isLoadMore: Boolean) {
        val pagingLiveFlow = viewModel.createPagingFlow(fragmentId)
        // Without this cancel, two collections could submit pages to the same adapter at once.
        pagingJob?.cancel()
        pagingJob = lifecycleScope.launch {
            // Collection pauses when the lifecycle drops below STARTED and restarts from the flow
            // when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pagingLiveFlow.collect {
                    // Makes sure an adapter exists before submitting; with false it never replaces
                    // the current one.
                    setupAdapter(false)
                    adapter?.submitData(it)
                }
            }
        }
    }

    override fun onDataCleared() {
    }

    private fun observeViewModel() {
        // These observers follow the fragment view's lifecycle.
        viewModel.getLoadingLiveData().observe(viewLifecycleOwner) {
            // Every loading emission stops the refresh spinner, hides the loading view and checks
            // for an empty list.
            contentContainer.isRefreshing = false
            hideLoading()
            checkEmptyState()
        }

        viewModel.getContentIdLiveData().observe(viewLifecycleOwner) {
            // The pair's second value is the content id. If the detail may be shown, the book
            // opens only when consumePendingOpen also returns true; otherwise payment starts, with
            // this fragment as the result listener.
            if (viewModel.canShowDetail(requireActivity(), it.second)) {
                if (viewModel.consumePendingOpen(requireActivity(), it.second)) {
                    MangaBookActivity.start(requireActivity(), it.second)
                }
            } else {
                ModuleManager.getInstance().getModule(PaymentService::class.java).pay(requireActivity(),this)
            }
        }

        collectPagingData(false)
    }

    private fun setupRefresh() {
        // Pull-to-refresh collects again with isLoadMore true, and emissions go to the attached
        // adapter.
        contentContainer.setOnRefreshListener { collectPagingData(true) }
    }
}

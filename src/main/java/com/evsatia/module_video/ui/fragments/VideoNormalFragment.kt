/*
 * Shows paged video items in a two-column grid and opens either a detail screen or a payment flow
 * when the view model reports a tab change. onCreate registers the purchase result launcher, and
 * onCreateContentView later attaches the observers and the pull-to-refresh listener. Paging data
 * goes from viewModel.createPagingFlow through one lifecycle-bound collector into the adapter,
 * whose load-state listener calls updateLoadState. createAdapter and the collector share the
 * adapter field through ensureAdapter(false), so the list and the collector use the same instance.
 */
package com.evsatia.module_video.ui.fragments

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
import app.lang.AppInit
import app.module.ModuleManager
import app.subscription.OrderResultListener
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import app.video.adapter.VideoItemAdapter
import app.video.viewmodel.ContentViewModel
import com.evsatia.bizlibrary.ui.fragment.main.BaseNormalFragment
import com.evsatia.module_video.ui.activities.VideoDetailActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class VideoNormalFragment : BaseNormalFragment(),OrderResultListener {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so it
     * outlives configuration changes of the fragment.
     */
    private val viewModel: ContentViewModel by lazy {
        ViewModelProvider(this).get(ContentViewModel::class.java)
    }

    /**
     * Stays null until createAdapter or the first paging emission calls ensureAdapter, and is then
     * reused across refreshes.
     */
    private var adapter: VideoItemAdapter? = null

    /**
     * Holds the running collector so that loadPagingData can cancel it; without the cancel, two
     * collectors would submit pages to the same adapter.
     */
    private var pagingJob: Job? = null

    /**
     * Assigned in onCreate, so openVipPurchase called before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>

    private lateinit var callback: ActivityResultCallback<ActivityResult>

    private fun onCallbackResult(result: ActivityResult) {

    }

    override fun openVipPurchase() {
        val api = ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
        // Passes request code 0, the launcher registered in onCreate, a string from AppInit and
        // the view model's current title to the subscription module.
        api.launchForResult(this, 0, vipViewingCardLauncher, AppInit.getString2(30569),viewModel.currentTitle)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewObj = super.onCreateContentView(inflater, container, savedInstanceState)
        // observeViewModel also starts the first paging load, so the list begins loading as soon
        // as the content view is built.
        observeViewModel()
        setupRefresh()
        return viewObj
    }

    override fun onDataCleared() {

    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ensureAdapter(false)
        // ensureAdapter makes sure the list gets the same instance that the paging collector later
        // submits to.
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    // Creates the adapter when missing, or a fresh one when forced
    private fun ensureAdapter(force: Boolean) {
        // Both current callers pass false, so once an adapter exists it is never replaced.
        if (adapter == null || force) {
            adapter = VideoItemAdapter().also { videoAdapter ->
                videoAdapter.addLoadStateListener { updateLoadState(it) }
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, laid out vertically, not reversed.
        return GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册Activity Result回调
        callback = ActivityResultCallback { result ->
            onCallbackResult(result)
        }
        // Registered during creation because the Activity Result API requires registration before
        // the fragment is started.
        vipViewingCardLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            callback
        )
    }

    private fun observeViewModel() {
        // Any loading emission, whatever its value, stops the refresh spinner, hides the loading
        // view and rechecks the empty state.
        viewModel.loading.observe(viewLifecycleOwner) {
            contentContainer.isRefreshing = false
            hideLoading()
            checkEmptyState()
        }
        loadPagingData(false)
        viewModel.tabChanges.observe(
            viewLifecycleOwner
        ) { check ->
            val activity = this@VideoNormalFragment.requireActivity()
            // Only the second element of the emitted pair is used, as the plot id.
            val plotId = check.second

            // If openDetail returns true, the detail activity starts only when openIfPending also
            // returns true. If it returns false, this fragment is handed to the payment module as
            // the OrderResultListener.
            if (viewModel.openDetail(activity,plotId)) {
                if (viewModel.openIfPending(this@VideoNormalFragment.requireActivity(),plotId))
                    VideoDetailActivity.start(this@VideoNormalFragment.requireActivity(),plotId)
            } else {
                ModuleManager.getInstance().getModule(PaymentService::class.java)
                    .navigateToPayment(this@VideoNormalFragment.requireActivity(),this@VideoNormalFragment)
            }
        }
    }

    private fun loadPagingData(isRefresh: Boolean) {
        val pageId = fragmentId
        val pagingFlow = viewModel.createPagingFlow(pageId)
        // The old collector is cancelled before the new one starts, so only one flow feeds the
        // adapter at a time.
        pagingJob?.cancel()
        pagingJob = lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED. It is cancelled on stop
            // and restarted on start against the same pagingFlow created above.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pagingFlow.collect {
                    // Each emission is submitted to the adapter attached to the list.
                    ensureAdapter(false)
                    adapter?.submitData(it)
                }
            }
        }
    }

    private fun setupRefresh() {
        contentContainer.setOnRefreshListener {
            // Each pull-to-refresh builds a new paging flow and a new collector in place of the
            // old one; the new pages go to the adapter the list already shows.
            loadPagingData(true)
        }
    }
}

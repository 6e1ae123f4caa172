/*
 * Shows a banner strip above a two-column grid of manga items and sends item selections either to
 * the book screen or to a payment flow. The base class calls the create hooks to build the banner
 * adapter, the layout manager and the content adapter, and createContentView then wires the
 * observers and pull-to-refresh. Paging data from ContentSelectViewModel is submitted to the grid
 * adapter. Content-id events decide between starting MangaBookActivity and opening PaymentService
 * with this fragment as the listener. openVipCard uses the launcher registered in onCreate, and
 * onRelease unregisters it and empties the adapters and selection.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.module.ModuleManager
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerFragment
import com.evsatia.bizlibrary.ui.fragment.main.adapters.BaseBannersAdapter
import app.lang.AppInit
import manga.detail.store.DetailStore
import ui.manga.banner.MangaItemAdapter
import ui.manga.banner.MangaRecBannerAdapter
import app.manga.reader.ContentSelectViewModel
import com.evsatia.module_manga.ui.activities.MangaBookActivity
import app.subscription.OrderResultListener
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import kotlinx.coroutines.launch

class MangaBanner3Fragment : BaseBannerFragment(), OrderResultListener {

    /**
     * Built once in createBannerAdapter and returned on later calls, so the base class always gets
     * the same instance.
     */
    private var bannerAdapter2: MangaRecBannerAdapter? = null

    /**
     * Paging adapter shared by createContentAdapter and the paging collector; whichever runs first
     * creates it through ensureAdapter.
     */
    private var adapter: MangaItemAdapter? = null

    private val viewModel: ContentSelectViewModel by lazy {
        ViewModelProvider(this)[ContentSelectViewModel::class.java]
    }

    /**
     * VIP 观看卡购买状态
     */
    private lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var callback: ActivityResultCallback<ActivityResult>

    /**
     * The second element carries the content id; the first is not read here.
     */
    private fun onBookClicked(customData: Pair<Int, String>) {
        val contentId = customData.second
        val canShowDetail: Boolean = viewModel.canShowDetail(
            requireActivity(),
            contentId
        )
        if (canShowDetail) {

            // The book screen starts only when consumePendingOpen also returns true; a false
            // result leaves the click without effect.
            if (viewModel.consumePendingOpen(requireActivity(), contentId)) {
                MangaBookActivity.start(requireActivity(), contentId)
            }

        } else {
            ModuleManager.getInstance().getModule(PaymentService::class.java)
                .openPayment(requireActivity(), this)
        }

    }

    /**
     * The Boolean value is ignored, so every emission reloads content and shows the loading
     * indicator.
     */
    private fun onVipStateChanged(it: Boolean?) {
        reloadContent()
        showLoading()
    }

    private fun observeViewModel() {


        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, not
        // the fragment.
        viewModel.getLoadingLiveData().observe(viewLifecycleOwner) { onVipStateChanged(it) }

        val pagingFlow = viewModel.getPagingFlow()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return, so pages are not
            // submitted while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                pagingFlow.collect { pageTask ->
                    ensureAdapter()
                    adapter?.submitData(pageTask)

                }
            }
        }
        viewModel.getContentIdLiveData().observe(viewLifecycleOwner) { onBookClicked(it) }
    }

    /**
     * Passes the selected content id and the launcher registered in onCreate to the purchase call.
     */
    override fun openVipCard() {

        val moduleManager = ModuleManager.getInstance()
        val subscriptionApi: SubscriptionApi = moduleManager.getModule(SubscriptionApi::class.java)

        subscriptionApi.purchaseVip(
            this,
            0,
            vipViewingCardLauncher,
            AppInit.getString3(30531),
            viewModel.getSelectedContentId()
        )
    }


    /**
     * Receives each result of vipViewingCardLauncher through callback.
     */
    fun onResult(it: ActivityResult) {
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is created first, because initViews and setupRefresh use views it
        // provides, such as contentSwipeRefreshLayout.
        val view = super.createContentView(inflater, container, savedInstanceState)
        initViews()
        observeViewModel()
        setupRefresh()
        return view
    }

    override fun onRelease() {
        super.onRelease()
        // Clears any running refresh spinner before the adapters are emptied.
        contentSwipeRefreshLayout.isRefreshing = false
        vipViewingCardLauncher.unregister()
        viewModel.clearSelection()
        adapter?.clearItems()
        bannerAdapter2?.clearItems()
    }

    override fun updateBannerPlayState(start: Boolean) {

        // With banners disabled, the base play-state handling is skipped and the presenter is told
        // the banner is hidden instead.
        if (isBannerEnabled()) {
            super.updateBannerPlayState(start)
        } else {
            invitationPresenter().onBannerHidden(requireActivity())
        }

    }

    override fun getPageSize(): Int {
        // The same size is sent as the request size in refreshBanners.
        return 20
    }

    override fun createBannerAdapter(fragment: Fragment): BaseBannersAdapter {
        if (bannerAdapter2 == null) {
            bannerAdapter2 = MangaRecBannerAdapter(viewModel.getCategories(), fragment)
        }
        return bannerAdapter2 as BaseBannersAdapter

    }


    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, vertical scrolling, not reversed.
        return GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false)
    }

    override fun createContentAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ensureAdapter()
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun isBannerEnabled(): Boolean {
        return DetailStore.getInstance().hasBanners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        callback = ActivityResultCallback<ActivityResult> { result: ActivityResult ->
            onResult(
                result
            )
        }
        // registerForActivityResult has to run before the fragment is started, so it is done here
        // rather than when a purchase begins.
        vipViewingCardLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

    }

    override fun onPause2() {
    }


    private fun ensureAdapter() {
        if (adapter == null) {
            adapter = MangaItemAdapter()
            // The load-state listener is attached once, when the adapter is first created.
            adapter?.addLoadStateListener { loadStates -> handleLoadStates(loadStates) }
        }
    }

    private fun setupRefresh() {
        contentSwipeRefreshLayout.setOnRefreshListener {
            refreshBanners()
        }
    }

    private fun refreshBanners() {
        val eventViewModel = eventViewModel

        // Builds the request with the page size from getPageSize; postValue delivers it to
        // observers on the main thread.
        val bean = eventViewModel.createBean(getPageSize(), 50002, "")
        eventViewModel.stringEventsView.postValue(bean)


    }
}

/*
 * Shows a banner above a two-column grid of video episodes that pages in from
 * EpisodePagingViewModel, and sends a picked episode either to playback or to a recharge screen.
 * createView builds the base view, then wires the view model, views and pull-to-refresh.
 * initAdapter makes the content adapter on first use, so the paging collector and
 * createContentAdapter share one instance. onCreate registers the result launcher that
 * showVipDialog passes to the subscription module, and onRelease unregisters it and clears both
 * adapters.
 */
package com.evsatia.module_video.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerFragment
import com.evsatia.module_video.ui.activities.VideoDetailActivity
import app.lang.AppInit
import app.module.ModuleManager
import app.subscription.OrderResultListener
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import app.ui.adapter.BannerPagerAdapter
import app.video.adapter.VideoItemAdapter
import app.video.adapter.VideoRecBannerAdapter
import app.video.detail2.VideoDetailCache
import app.video.viewmodel.EpisodePagingViewModel
import kotlinx.coroutines.launch

class VideoBannerFragment : BaseBannerFragment(), OrderResultListener {
    private lateinit var callback: ActivityResultCallback<ActivityResult>
    private var adapter: VideoItemAdapter? = null

    /**
     * Fixed at 21; pull-to-refresh passes it to createBean.
     */
    val bannerType: Int
        get() = 21
    /**
     * Scoped to this fragment through ViewModelProvider(this) and built on first access, so the
     * fragment must be attached by then.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(EpisodePagingViewModel::class.java) }

    private var bannersAdapter: VideoRecBannerAdapter? = null

    fun onInitData() {
    }


    fun observeViewModel() {
        // Every emission stops the refresh spinner and calls showLoading, whatever the emitted
        // value.
        viewModel.getLoadingState().observe(viewLifecycleOwner) {
            contentSwipeRefreshLayout.isRefreshing = false
            showLoading()
        }

        val flow = viewModel.getEpisodePagingFlow()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view is at least STARTED, is cancelled below that and
            // restarts on the next start. The scope ends with the view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect {
                    // Makes sure the adapter exists before submitData; if it already exists, the
                    // same one is kept.
                    initAdapter()
                    adapter?.submitData(it)
                }
            }
        }

        viewModel.getEpisodeSelection().observe(viewLifecycleOwner)
        {
            // Only the second element of the selection pair is used.
            val episode = it.second
            // When playback can start, consumePendingRoute decides whether the detail screen
            // opens. Otherwise recharge opens with this fragment as its OrderResultListener.
            if (viewModel.startPlayback(requireActivity(), episode)) {
                val justPlay = viewModel.consumePendingRoute(requireActivity(), episode)
                if (justPlay) {
                    VideoDetailActivity.start(requireActivity(), episode)
                }
            } else {
                //进行充值界面的跳转，同时对结果进行监听
                ModuleManager.getInstance().getModule(PaymentService::class.java)
                    .openRecharge(requireActivity(), this)
            }
        }
    }

    ///////////////////////////////////结果回调模块/////////////////////////////////////
    private lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>
    fun handleResult(result: ActivityResult) {
    }

    //使用SubscriptionApi与订阅模块进行对话
    override fun showVipDialog() {
        // Uses the launcher registered in onCreate, so this must run before onRelease unregisters
        // it.
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
            .showVipCardDialog(
                this,
                0,
                vipViewingCardLauncher,
                AppInit.getString(30569),
                viewModel.getCurrentEpisodeName()
            )

    }

    override fun createBannerAdapter(fragment: Fragment): BannerPagerAdapter {
        // Built once and reused. Later calls return the first adapter even if a different fragment
        // is passed in.
        if (bannersAdapter == null) {
            bannersAdapter = VideoRecBannerAdapter(viewModel.getEpisodeList() as MutableList, fragment)
        }
        return bannersAdapter as BannerPagerAdapter
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.createView(inflater, container, savedInstanceState)
        // Runs after super.createView so that contentSwipeRefreshLayout and the other base views
        // exist before they are wired.
        initViews()
        observeViewModel()
        setupRefresh()
        return view
    }

    override fun onRelease() {
        super.onRelease()
        contentSwipeRefreshLayout.isRefreshing = false
        // After this, showVipDialog has no live launcher to start activities with.
        vipViewingCardLauncher.unregister()
        viewModel.clearCurrentEpisode()
        adapter?.release()
        bannersAdapter?.clearItems()
    }

    override fun updateBannerPlayState(isMobileNetPermit: Boolean) {
        // With no cached banners, the base play-state update is skipped and the invitation
        // presenter is told the banner is hidden.
        if (isBannerEnabled()) {
            super.updateBannerPlayState(isMobileNetPermit)
        } else {
            invitationPresenter().onBannerHidden(requireActivity())
        }
    }

    override fun createContentAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initAdapter()
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    private fun initAdapter() {
        if (adapter == null) {
            adapter = VideoItemAdapter()
            // The listener is added only once, on the same call that creates the adapter, so it is
            // never added twice.
            adapter!!.addLoadStateListener { loadStates ->
                handleLoadStates(loadStates)
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, laid out vertically and not reversed.
        return GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
    }

    private fun setupRefresh() {
        contentSwipeRefreshLayout.setOnRefreshListener {
            val eventViewModel = getEventViewModel()
            // postValue hands the bean to urlEventsView, and observers receive it on the main
            // thread.
            eventViewModel.createBean(bannerType, 60002, "")
                .apply {
                    eventViewModel.urlEventsView.postValue(this)
                }
        }
    }

    /**
     * 判读是否应该使用banner
     */
    override fun isBannerEnabled(): Boolean {
        return VideoDetailCache.getInstance().hasBanners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // registerForActivityResult is called here because it must happen while the fragment is
        // being created, not later when showVipDialog runs.
        callback = ActivityResultCallback { this.handleResult(it) }
        vipViewingCardLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

    }
}

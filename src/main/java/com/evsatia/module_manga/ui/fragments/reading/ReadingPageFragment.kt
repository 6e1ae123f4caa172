/*
 * Shows a chapter's pictures one per page in a ViewPager2, inside a horizontal refresh container
 * whose load-more gesture asks the hosting reading activity to refresh the chapter after one
 * second. The book id and reading direction are read only in createRootView, so the host must set
 * them before the view is created. createRootView builds the adapter, applies the direction,
 * subscribes to the view model's item list and then requests data. Tapping a masked picture opens
 * the payment module's VIP dialog. As the VIP host, this fragment can launch the viewing card
 * through a launcher registered in onCreate, and a RESULT_OK return redraws every page.
 */
package com.evsatia.module_manga.ui.fragments.reading

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import app.config.AppConfig
import app.lang.AppInit
import app.module.ModuleManager
import app.util.ToastHelper
import com.evsatia.module_manga.R
import com.evsatia.module_manga.ui.activities.MangaBookReadingActivity
import app.manga.catalog.PageAdapter as MangaReadingAdapter
import app.manga.reader.MangaReadingFragViewModel as MangaReadingViewModel
import com.zalratec.manga.model.detail.MangaChapterDetailPicItemInfo
import app.subscription.PaymentService
import app.subscription.SubscriptionApi
import com.evsatia.payment.VipPaymentHost
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper

class ReadingPageFragment : BaseExtFragment(), VipPaymentHost {
    private lateinit var content: ViewPager2
    private lateinit var refreshLayout: SmartRefreshHorizontal
    private lateinit var normalListAdapter: MangaReadingAdapter
    /**
     * Becomes true when the view model delivers any list, empty or not; until then
     * notifyAdapterIfLoaded and setAdapterEnabled do nothing.
     */
    private var dataLoaded: Boolean = false
    private val viewModel: MangaReadingViewModel by lazy { ViewModelProvider(this)[MangaReadingViewModel::class.java] }
    private var bookId: String = ""
    /**
     * Stays -1 until updateLayoutDirection runs; createRootView treats -1 and 0 as left-to-right,
     * 1 as right-to-left, and throws on anything else.
     */
    private var layoutDirection: Int = -1
    private lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var callback: ActivityResultCallback<ActivityResult>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback { result ->
            handleActivityResult(result)
        }
        // The launcher is registered during creation, as the Activity Result API requires, so
        // openVipViewingCard can use it later.
        ActivityResultContracts.StartActivityForResult().apply {
            vipViewingCardLauncher = registerForActivityResult(
                this,
                callback
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.manga_fragment_reading_page

    override fun onInitView() {}

    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateRootView(inflater, container, savedInstanceState)
        content = view.findViewById(R.id.manga_fragment_vp2_reading_page)
        refreshLayout = view.findViewById(R.id.manga_fragment_srh_container)
        val layoutManager = LinearLayoutManager(context)
        // bookId is copied into the adapter here, so a later setBookId does not reach it; this
        // fragment passes 1 where the stream fragment passes 0.
        normalListAdapter = MangaReadingAdapter(bookId, 1).apply {
            setOnMosaicTap(this@ReadingPageFragment::onMosaicViewTaped)
        }

        refreshLayout.setEnableRefresh(false)
        refreshLayout.setRefreshFooter(RefreshFooterWrapper(ClassicsFooter(context)), -1, -2)
        // -1 (unset) and 0 page left-to-right, 1 pages right-to-left
        when (layoutDirection) {
            -1, 0 -> {
                content.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
            }

            1 -> {
                content.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
            }

            else -> {
                throw IllegalStateException()
            }
        }

        content.setAdapter(normalListAdapter)
        // Observation starts before loadInitialPage asks the view model for data.
        observeData()
        loadInitialPage()
        return view
    }

    override fun onRelease() {
        super.onRelease()
    }

    private fun observeData() {
        viewModel.items.observe(viewLifecycleOwner) { mangaChapter: List<MangaChapterDetailPicItemInfo> ->
            dataLoaded = true
            // An empty list still counts as loaded but leaves the adapter's items unchanged and
            // only shows a toast.
            if (mangaChapter.isNotEmpty()) {
                normalListAdapter.setItems(mangaChapter)
                notifyAdapterIfLoaded()
            } else {
                ToastHelper.showToast(
                    requireContext(),
                    AppInit.getString(60006)
                )
            }
        }

        refreshLayout.setOnLoadMoreListener { _ ->
            refreshLayout.postDelayed({
                if (isDetached || !isAdded) return@postDelayed
                this@ReadingPageFragment.refreshLayout.finishLoadMore()
                val activity = activity
                val isFinishing =
                    activity == null || activity.isFinishing
                val isDestroyed =
                    activity == null || activity.isDestroyed
                if (isFinishing || !isAdded || isDestroyed) {
                    return@postDelayed
                }
                // Only a MangaBookReadingActivity host gets a chapter refresh; under any other
                // host the gesture just closes the footer.
                if (activity is MangaBookReadingActivity) {
                    activity.refreshChapter()
                }
            }, 1000)
        }

    }

    fun notifyAdapterIfLoaded() {
        if (dataLoaded) normalListAdapter.notifyDataSetChanged()
    }

    private fun loadInitialPage() {
        // Jumps to page 0 without animation before reloading, so every reload starts at the first
        // picture.
        content.setCurrentItem(0, false)
        viewModel.refreshData()
    }

    fun reloadPages() {
        loadInitialPage()
    }

    private fun onMosaicViewTaped() {
        ModuleManager.getInstance().getModule(PaymentService::class.java)
            .showVipDialog(requireActivity(), this)
    }

    override fun openVipViewingCard() {
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
            .showVipViewingCard(this, 0, vipViewingCardLauncher, AppInit.getString(30531), viewModel.getBookName(bookId))
    }

    fun setBookId(bookId: String) {
        this.bookId = bookId
    }

    fun setAdapterEnabled(canRead: Boolean) {
        // Ignored until the first list has arrived, so a value passed earlier is never applied to
        // the adapter.
        if (dataLoaded) normalListAdapter.setShowMask(canRead)
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Any other result code, such as a cancel, leaves the pages as they are.
        if (result.resultCode == Activity.RESULT_OK) {
            normalListAdapter.notifyDataSetChanged()
        }
    }

    fun updateLayoutDirection(mode: Int) {
        // Mode 2 gives 1 (right-to-left); mode 1 and every other value give 0. For example,
        // updateLayoutDirection(2) stores 1, and the next createRootView sets RTL.
        layoutDirection = when (mode) {
            1 -> 0
            2 -> 1
            else -> 0
        }

        // When AppConfig reports isSupported, the direction is forced to 1 whatever the mode; the
        // value is only read in createRootView, so a call after the view exists does not change
        // the current pager.
        if (AppConfig.getInstance().isSupported()) {
            layoutDirection = 1
        }
    }

}

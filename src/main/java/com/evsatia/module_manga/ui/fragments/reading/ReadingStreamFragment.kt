/*
 * Shows a chapter's pictures as one vertical list in a RecyclerView inside a SmartRefreshLayout.
 * Its load-more gesture asks the hosting reading activity, after one second, to refresh the
 * chapter. createRootView builds the adapter from the current book id and mask flag, subscribes to
 * the view model's item list, scrolls to the top, requests data and then marks itself loaded.
 * Tapping a masked picture opens the payment module's VIP dialog. The viewing card is launched
 * through the launcher registered in onCreate, and a RESULT_OK return redraws the list.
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
import androidx.recyclerview.widget.RecyclerView
import com.evsatia.bizlibrary.architecture.BaseExtFragment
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ReadingStreamFragment : BaseExtFragment(), VipPaymentHost {
    private lateinit var content: RecyclerView
    private lateinit var normalAdapter: MangaReadingAdapter
    private lateinit var lm: LinearLayoutManager
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Set at the end of createRootView rather than on data arrival, so notifyAdapter and
     * setSinglePageMode reach the adapter once the view exists, even before any items come in.
     */
    private var dataLoaded: Boolean = false
    private val viewModel: MangaReadingViewModel by lazy { ViewModelProvider(this)[MangaReadingViewModel::class.java] }
    private var bookId: String = ""
    /**
     * Read when the adapter is built; after that, changes reach the adapter only through
     * setSinglePageMode.
     */
    private var singlePageMode: Boolean = false

    private lateinit var vipViewingCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var callback: ActivityResultCallback<ActivityResult>

    override fun getLayoutId(): Int = R.layout.manga_fragment_reading_stream

    override fun onInitView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = ActivityResultCallback { result ->
            handleActivityResult(result)
        }
        ActivityResultContracts.StartActivityForResult().apply {
            // Registered during creation, as the Activity Result API requires, so
            // openVipViewingCard can launch with it later.
            vipViewingCardLauncher = registerForActivityResult(
                this,
                callback
            )
        }
    }

    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflateRootView(inflater, container, savedInstanceState)
        content = view.findViewById(R.id.manga_fragment_rv_reading_stream)
        refreshLayout = view.findViewById(R.id.manga_fragment_reading_stream_container)
        refreshLayout.setEnableRefresh(false)
        lm = LinearLayoutManager(context)
        // bookId is copied into the adapter here, so setBookId must run before the view is
        // created; this fragment passes 0 where the paged fragment passes 1.
        normalAdapter = MangaReadingAdapter(bookId, 0).apply {
            setOnMosaicTap(this@ReadingStreamFragment::onMosaicViewTaped)
            // Applies a mode chosen before the view existed, since setSinglePageMode only stored
            // the field then.
            setShowMask(singlePageMode)
        }

        content.setLayoutManager(lm)
        content.setAdapter(normalAdapter)
        observeData()
        // Besides resetting the scroll position this calls refreshData, so creating the view
        // always starts a load.
        scrollToTop()
        dataLoaded = true
        return view
    }

    override fun onRelease() {
        super.onRelease()
    }

    private fun observeData() {
        viewModel.items.observe(viewLifecycleOwner) { mangaChapter: List<MangaChapterDetailPicItemInfo> ->
            if (mangaChapter.isNotEmpty()) {
                normalAdapter.setItems(mangaChapter)
                notifyAdapter()
            } else {
                ToastHelper.showToast(
                    requireContext(),
                    AppInit.getString(60006)
                )
            }
        }

        refreshLayout.setDragRate(5f)
        refreshLayout.setOnLoadMoreListener { _ ->
            refreshLayout.postDelayed({
                // After the one-second delay the fragment or activity may be gone, so attachment
                // and the activity's finishing and destroyed states are rechecked before calling
                // it.
                if (isDetached || !isAdded) return@postDelayed
                this@ReadingStreamFragment.refreshLayout.finishLoadMore()
                val activity = activity
                val isFinishing =
                    activity == null || activity.isFinishing
                val isDestroyed =
                    activity == null || activity.isDestroyed
                if (isFinishing || !isAdded || isDestroyed) {
                    return@postDelayed
                }
                // Only a MangaBookReadingActivity host gets a chapter refresh; otherwise the
                // gesture just closes the footer.
                if (activity is MangaBookReadingActivity) {
                    activity.refreshChapter()
                }
            }, 1000)
        }

    }

    fun notifyAdapter() {
        if (dataLoaded) normalAdapter.notifyDataSetChanged()
    }

    private fun scrollToTop() {
        // Returns to the first picture before reloading, so resetScroll always restarts the
        // chapter from the top.
        content.scrollToPosition(0)
        viewModel.refreshData()
    }

    fun resetScroll() {
        scrollToTop()
    }

    private fun onMosaicViewTaped() {
        ModuleManager.getInstance().getModule(PaymentService::class.java)
            .showVipDialog(requireActivity(), this)
    }

    override fun openVipViewingCard() {
        ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
            .showVipViewingCard(this, 0, vipViewingCardLauncher, AppInit.getString(30531), viewModel.getBookName(bookId))
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Any other result code leaves the list as it is.
        if (result.resultCode == Activity.RESULT_OK) {
            normalAdapter.notifyDataSetChanged()
        }
    }

    fun setSinglePageMode(singlePage: Boolean) {
        singlePageMode = singlePage
        // Before the view exists only the field changes, and createRootView applies it when the
        // adapter is built.
        if (dataLoaded) normalAdapter.setShowMask(singlePageMode)
    }

    fun setBookId(bookId: String) {
        this.bookId = bookId
    }
}

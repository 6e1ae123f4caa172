/*
 * Shows a two-column grid of manga items for a tag, paged through a Paging flow from
 * MangaTagSearchViewModel. Startup runs in a fixed order: the view model reads the launch intent,
 * views are looked up, the nav bar and grid are set up, and then listeners and paging start. Each
 * page of data goes to a single MangaItemAdapter, whose load states drive a linear progress bar.
 * Item clicks from the view model open the reader and MangaBookActivity for the clicked entry.
 */
package com.evsatia.module_manga.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.evsatia.bizlibrary.ui.SimpleNavBarView
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.common.manga.CommonIds
import app.common.manga.CommonLayouts
import app.common.base.ui.ext.view.addStatusBarTopPadding
import app.base.activity.BasePortraitActivity
import app.lang.AppInit
import manga.content.model.ContentItemInfo
import ui.manga.banner.MangaItemAdapter
import app.manga.reader.MangaTagSearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MangaTagSearchActivity : BasePortraitActivity() {

    /**
     * Lazy, so the ViewModel is first created in onPageCreate, once the activity can act as a
     * ViewModelStoreOwner.
     */
    private val viewModel by lazy { ViewModelProvider(this)[MangaTagSearchViewModel::class.java] }
    private lateinit var navBar: SimpleNavBarView
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: LinearProgressIndicator
    private lateinit var rbLoading: RBLoadingView
    private var adapter: MangaItemAdapter? = null

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(CommonLayouts.manga_activity_tag_search)
        // Must come before setupViews, which reads viewModel.bookId for the title.
        viewModel.readIntent(intent)

        // bindViews must run first because setupViews and bindListeners touch the lateinit views.
        bindViews()
        setupViews()
        bindListeners()
    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun isSecure(): Boolean {
        return true
    }

    override fun onBackPressedDefault() {
        finish()
    }

    private fun bindViews() {
        navBar = findViewById(CommonIds.manga_snb_tag_search_tool_bar)
        recyclerView = findViewById(CommonIds.manga_rv_tag_search_tool_bar)
        progressBar = findViewById(CommonIds.manga_lpi_tag_search_progress)
        rbLoading = findViewById(CommonIds.manga_lpi_tag_search_loading)
    }

    private fun setupViews() = navBar.run {
        addStatusBarTopPadding()
        updateNavBackIcon()
        barColor.applyTo(this@MangaTagSearchActivity)
        title.text = viewModel.bookId

        // Creates the adapter here so it exists before it is assigned to the RecyclerView below.
        setupAdapter(false)

        recyclerView.layoutManager = GridLayoutManager(this@MangaTagSearchActivity, 2, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // Index 0 places this decoration ahead of any others.
        recyclerView.addItemDecoration(SpacingItemDecoration(), 0)

        rbLoading.showLoadingState()
    }

    private fun bindListeners() {
        navBar.navBack.setOnClickListener { onBackPressedDefault() }
        viewModel.loadingEvent.observe(this) { hideLoading() }
        // The event carries a pair; only its second element is passed to both screens.
        viewModel.itemClickEvent.observe(this) {
            viewModel.openReader(this, it!!.second)
            MangaBookActivity.start(this, it.second)
        }
        initPaging(false)
    }

    private fun setupAdapter(clear: Boolean) {
        // With clear false, an existing adapter is reused, so its load-state listener is not added
        // twice.
        if (adapter == null || clear) {
            adapter = MangaItemAdapter()
            adapter?.addLoadStateListener { updateProgressVisibility(it) }
        }
    }

    private fun hideLoading() {
        rbLoading.showLoading()
    }

    /**
     * Visible only while a refresh is loading and prepend has hit its end, as on a first load from
     * the top; otherwise GONE.
     */
    private fun updateProgressVisibility(loadStates: CombinedLoadStates) {
        progressBar.visibility =
            if (loadStates.refresh is LoadState.Loading && loadStates.prepend.endOfPaginationReached) View.VISIBLE
            else View.GONE
    }

    // Recreates the adapter when asked to, then hands each page data to it
    private inner class PagingEmitter(private val clear: Boolean) : FlowCollector<PagingData<ContentItemInfo>> {
        /**
         * Runs for each PagingData the flow emits, passing on this emitter's clear flag.
         */
        override suspend fun emit(value: PagingData<ContentItemInfo>) {
            setupAdapter(clear)
            adapter?.submitData(value)
        }
    }

    /**
     * Collection is tied to lifecycleScope, so it is cancelled when the activity is destroyed.
     */
    private fun initPaging(clear: Boolean) {
        val flow = viewModel.createPagingFlow()
        lifecycleScope.launch {
            // Main.immediate keeps adapter updates on the main thread without re-dispatching when
            // already there.
            withContext(Dispatchers.Main.immediate) { flow.collect(PagingEmitter(clear)) }
        }
    }

    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // Offsets are in pixels, so adjacent columns are 14 apart and adjacent rows 30 apart.
            outRect.set(7, 15, 7, 15)
        }
    }

    companion object {
        /**
         * Count and tagName are passed as intent extras under keys obtained from AppInit.decode.
         */
        fun start(activity: Activity, count: Int, tagName: String) {
            val intent = Intent(activity, MangaTagSearchActivity::class.java).apply {
                putExtra(AppInit.decode(30273), count)
                putExtra(AppInit.decode(30274), tagName)
            }
            activity.startActivity(intent)
        }
    }
}

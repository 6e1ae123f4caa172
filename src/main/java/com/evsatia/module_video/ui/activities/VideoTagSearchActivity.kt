/*
 * Shows a two-column grid of paged video items for one tag, opened through start with the tag's id
 * and name as intent extras. onPageCreate hands the intent to ContentListViewModel, then finds the
 * views, sets up the grid and adapter, and finally wires events and starts paging. That order
 * matters because later steps read the lateinit views and the view model's title. Paged data from
 * the view model's flow is submitted to one VideoItemAdapter, whose load states drive a progress
 * bar, while tabChanges emissions open VideoDetailActivity.
 */
package com.evsatia.module_video.ui.activities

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
import app.base.activity.BasePortraitActivity
import app.core.base.text.StringTable
import app.core.base.ui.widget.statusbar.addStatusBarTopPadding
import app.core.video.R
import app.video.adapter.VideoItemAdapter
import app.video.viewmodel.ContentListViewModel
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoTagSearchActivity : BasePortraitActivity() {

    companion object {
        fun start(activity: Activity, tagId: Int, tagName: String) {
            val intent = Intent(activity, VideoTagSearchActivity::class.java).apply {
                this.putExtra(StringTable.get(30273), tagId)
                this.putExtra(StringTable.get(30274), tagName)
            }
            activity.startActivity(intent)
        }
    }

    private val viewModel by lazy { ViewModelProvider(this)[ContentListViewModel::class.java] }

    private lateinit var navBar: SimpleNavBarView
    private lateinit var recyclerView: RecyclerView
    private lateinit var rbLoading: RBLoadingView
    private var adapter: VideoItemAdapter? = null
    private lateinit var progressBar: LinearProgressIndicator

    /**
     * Nothing is saved or restored here, so after recreation onPageCreate rebuilds the screen from
     * the intent extras again.
     */
    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun isSecure(): Boolean {
        return true
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onBackPressedDefault() {
        finish()
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(R.layout.i_act_video_tag_search)
        viewModel.readIntentExtras(intent)
        bindViews()
        initUi()
        bindEvents()
    }

    private fun bindViews() {
        navBar = findViewById(R.id.navBar)
        recyclerView = findViewById(R.id.recyclerView)
        progressBar = findViewById(R.id.progress_bar)
        rbLoading = findViewById(R.id.rb_loading)
    }

    private fun initUi() {
        addStatusBarTopPadding(navBar)
        navBar.updateNavBackIcon()
        barColor.setStatusBarDarkFont(this)
        navBar.title.text = viewModel.tabTitle
        createAdapter(false)
        recyclerView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        // Inserted as the first decoration so the spacing applies before any other
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                // Offsets are raw pixels: each item gets 7 on the left and right and 15 on the top
                // and bottom, so neighbouring columns sit 14 apart and rows sit 30 apart.
                outRect.set(7, 15, 7, 15)
            }
        }, 0)
        rbLoading.showLoadingState()
    }

    private fun bindEvents() {
        navBar.navBack.setOnClickListener {
            onBackPressedDefault()
        }
        // Every emission, whatever its value, calls hideLoading, which calls rbLoading.showLoading
        // after the showLoadingState call made in initUi.
        viewModel.loading.observe(this) {
            hideLoading()
        }
        viewModel.tabChanges.observe(this) {
            // Only the second element of the emitted pair is used, passed both to the view model
            // and to VideoDetailActivity.
            viewModel.launchDetail(this, it.second)
            VideoDetailActivity.start(this, it.second)
        }
        initPaging(false)

    }

    // Builds the adapter when none exists yet or when a fresh one is requested
    private fun createAdapter(hasFooter: Boolean) {
        // With hasFooter false, which is what both callers here pass, the adapter made in initUi
        // is kept; true builds and rewires a new one on every call.
        if (adapter == null || hasFooter) {
            adapter = VideoItemAdapter().apply {
                addLoadStateListener { loadStates ->
                    updateProgress(loadStates)
                }
            }
        }
    }

    private fun hideLoading() {
        rbLoading.showLoading()
    }

    private fun initPaging(hasFooter: Boolean) {
        val flow = viewModel.createPagingFlow()
        lifecycleScope.launch {
            // Collection runs in lifecycleScope, so it stops when the activity is destroyed; each
            // PagingData emission is submitted to the current adapter.
            withContext(Dispatchers.Main.immediate) {
                flow.collect {
                    createAdapter(hasFooter)
                    adapter?.submitData(it)
                }
            }
        }
    }

    private fun updateProgress(loadStates: CombinedLoadStates) {
        // The bar is visible only while the next page is loading and prepend has reached its end.
        // During the first refresh append is not Loading, so the bar stays hidden until paging
        // reaches the end of the loaded items.
        progressBar.visibility =
            if (loadStates.append is LoadState.Loading && loadStates.prepend.endOfPaginationReached) View.VISIBLE else View.GONE
    }
}

/*
 * Shows a paged list of records with a back button, a full-screen loading/empty/retry view and a
 * bottom progress indicator. onPageCreate binds the views, wires the listeners, then builds the
 * adapter, which starts collecting the view model's paging flow. The loading view is driven from
 * two places: the adapter's load states and the view model's hasNext LiveData, so whichever
 * reports last decides what it shows.
 */
package com.evsatia.services_wallet.xshop.gpm.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.activity.BasePortraitActivity
import app.lang.AppInit
import app.ui.dialog.ListDividerDecoration
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wallet.R
import points.mall.adapter.PointsRecordsAdapter
import app.melnovik.viewmodel.MelnoVikPagingViewModel

class MelnoVikRecordsActivity() : BasePortraitActivity() {

    companion object {
        /**
         * Starts the screen with a bare intent and no extras, so the page needs no input from the
         * caller.
         */
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    MelnoVikRecordsActivity::class.java
                )
            )
        }
    }


    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun isSecure(): Boolean = false

    private lateinit var tvNavBack: ImageView
    private lateinit var tvNavTitle: TextView
    private lateinit var tvNavMoreAction: TextView

    private lateinit var rvDataList: RecyclerView
    private lateinit var rbLoading: RBLoadingView
    private lateinit var progressBar: LinearProgressIndicator

    private lateinit var rvAdapter: PointsRecordsAdapter
    private lateinit var rvLayoutManager: LinearLayoutManager

    /**
     * Without this rename the property's JVM getter would also be getViewModel(), clashing with
     * the private function of that name below.
     */
    @get:JvmName("lazyViewModel")
    private val viewModel: MelnoVikPagingViewModel by lazy {
        // The provider is scoped to this activity, so the same view model and its paging state
        // survive configuration changes; lazy delays creation until first use.
        ViewModelProvider(this)[MelnoVikPagingViewModel::class.java]
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)

        setContentView(R.layout.activity_points_record_layout)
        // Order matters: initListeners and setupAdapter both read lateinit view fields that only
        // initViews assigns.
        initViews()
        initListeners()
        setupAdapter()

        barColor.applyTo(this)
    }

    private fun initRecyclerView() {
        rvDataList.addItemDecoration(
            ListDividerDecoration(
                rvDataList.context,
                RecyclerView.VERTICAL
            )

        )

    }


    private fun initViews() {
        tvNavBack = findViewById(R.id.biz_activity_iv_top_back)
        tvNavTitle = findViewById(R.id.biz_activity_tv_title)
        tvNavMoreAction = findViewById(R.id.biz_activity_tv_save)
        rvDataList = findViewById(R.id.points_mall_records_activity_data_list)
        rbLoading = findViewById(R.id.points_mall_records_activity_data_loading)
        progressBar = findViewById(R.id.points_mall_records_activity_loading_indicator)

        // INVISIBLE rather than GONE keeps the action's space in the top bar, so the title does
        // not shift.
        tvNavMoreAction.visibility = View.INVISIBLE
    }

    private fun getViewModel(): MelnoVikPagingViewModel = viewModel

    /**
     * Collects the paging data on the main thread and hands it to the adapter.
     */
    private fun observePagingData() {
        val pagingData = getViewModel().pagingFlow
        // lifecycleScope cancels this collection when the activity is destroyed; collect suspends
        // for the activity's whole life.
        lifecycleScope.launch {
            withContext(Dispatchers.Main.immediate) {
                pagingData.collect { pagingData ->
                    rvAdapter.submitData(pagingData)
                }
            }
        }
    }

    // Shows the bottom indicator while appending; on a refresh error with no items, shows the empty state
    private fun handleLoadState(combinedLoadStates: CombinedLoadStates) {
        // The first matching branch wins: if append is Loading with prepend at its end, the
        // progress bar is shown even when refresh has also failed.
        when {
            combinedLoadStates.append is LoadState.Loading &&
                    combinedLoadStates.prepend.endOfPaginationReached -> {
                progressBar.visibility = View.VISIBLE
            }

            combinedLoadStates.refresh is LoadState.Error -> {
                // snapshot() holds only the loaded items, so the empty state appears only when no
                // page ever arrived; with items on screen the error leaves the views unchanged.
                if (rvAdapter.snapshot().isEmpty()) {
                    rbLoading.showEmptyState()
                }

            }

            else -> {
                progressBar.visibility = View.GONE
            }
        }

    }

    private fun setupAdapter() {
        tvNavTitle.text = AppInit.getString(60204)


        rvLayoutManager = LinearLayoutManager(this)

        rvAdapter = PointsRecordsAdapter()
        rvDataList.layoutManager = rvLayoutManager
        rvDataList.adapter = rvAdapter

        // Called on every load-state change, including the first refresh.
        rvAdapter.addLoadStateListener {
            handleLoadState(it)
        }
        // Shown before collection begins so the screen is never blank while the first page loads.
        rbLoading.showLoadingState()

        observePagingData()
        initRecyclerView()
    }

    private fun initListeners() {
        tvNavBack.setOnClickListener {
            onBackClick(it)
        }

        // Tied to this activity's lifecycle: true shows loading, false shows the empty state.
        getViewModel().hasNext.observe(this) { loading ->
            onLoadingChanged(loading)
        }

        rbLoading.setRetryAction {
            rbLoading.showLoadingState()
            // retry() re-runs only the load that failed, keeping the pages already loaded.
            rvAdapter.retry()
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            rbLoading.showLoading()
        } else {
            rbLoading.showEmptyState()
        }
    }

    /**
     * Takes a View so it matches the click listener it is called from.
     */
    fun onBackClick(v: View) {
        finish()
    }


}

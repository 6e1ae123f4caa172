/*
 * Shows a list of reward entries from DetailViewModel in a RecyclerView, with an RBLoadingView for
 * the states before and after the data arrives. onPageCreate asks the view model to get ready,
 * finds the views, then observes the ready flag. That observer is the only place the list gets its
 * layout manager and adapter, so nothing is listed until the view model reports true.
 */
package com.evsatia.services_task.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.activity.BasePortraitActivity
import app.lang.AppInit
import app.core.task.R
import app.task.adapter.InviteRewardAdapter
import app.viewmodel.DetailViewModel
import com.evsatia.bizlibrary.ui.loading.RBLoadingView

class RewardDetailActivity : BasePortraitActivity() {
    /**
     * Lazy, so the provider is first used in onPageCreate, once the activity is attached;
     * ViewModelProvider returns the same instance across configuration changes.
     */
    private val viewModel: DetailViewModel by lazy {
        ViewModelProvider(this)[DetailViewModel::class.java]
    }

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var rvRewardDetail: RecyclerView

    private lateinit var rbLoadingView: RBLoadingView
    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun isSecure(): Boolean = false
    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(R.layout.reward_detail_activity)

        barColor.applyTo(this)
        // The request goes out before the observer is registered; LiveData hands its latest value
        // to a newly active observer, so an early result still arrives.
        viewModel.requestReady()

        initViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        // The observer uses rbLoadingView and rvRewardDetail, so initViews has to run before any
        // value can arrive.
        viewModel.getReadyLive().observe(this) {
            if (it) {
                // An empty sorted list selects showEmptyState and a non-empty one selects
                // showLoading; either way the adapter below is built from another loadSorted call.
                if (viewModel.loadSorted().isEmpty()) {
                    rbLoadingView.showEmptyState()
                } else {
                    rbLoadingView.showLoading()
                }
                rvRewardDetail.layoutManager = LinearLayoutManager(this)
                rvRewardDetail.adapter = InviteRewardAdapter(
                    this,
                    R.layout.reward_detail_item,
                    viewModel.loadSorted()
                )
            } else {
                // A false flag only changes the loading view and leaves the list without an
                // adapter.
                rbLoadingView.showEmptyState()
            }
        }
    }

    private fun initViews() {
        ivBack = findViewById(R.id.biz_activity_iv_top_back)
        tvTitle = findViewById(R.id.biz_activity_tv_title)
        tvTitle.text = AppInit.getString3(60438)
        rvRewardDetail = findViewById(R.id.task_activity_reward_detail_rv)
        rbLoadingView = RBLoadingView(this, null)
        // From here on the field holds the view found in the layout.
        rbLoadingView = findViewById(R.id.task_activity_reward_detail_rbLoadingView)

        rbLoadingView.showLoadingState()
        ivBack.setOnClickListener {
            this@RewardDetailActivity.finish()
        }
    }
}

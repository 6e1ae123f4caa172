/*
 * Shows the user's recharge records in a list with a loading, retry and empty-state view.
 * onPageCreate binds the views with the loading state showing, wires the back button, the retry
 * action and the loadResult observer, then asks the view model to load. Each loadResult emission
 * either fills the adapter with the recharge list or shows the empty state, and retry runs the
 * same load again.
 */
package com.evsatia.services_wallet.xshop.gdiamond.v1.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.activity.BasePortraitActivity
import app.lang.AppInit
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ViewIds
import app.ui.dialog.ListDividerDecoration
import com.evsatia.bizlibrary.ui.RBTopBackBlackArrowImageView
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import diamond.payment.viewmodel.RechargeRecordViewModel
import payment.ui.adapter.PaymentDetailAdapter

class DiamondRecordsActivity : BasePortraitActivity(), View.OnClickListener {

    /**
     * Lazy, so the ViewModel is created on first access, in setupRecordList when the observer is
     * registered.
     */
    private val viewModel: RechargeRecordViewModel by lazy {
        ViewModelProvider(this)[RechargeRecordViewModel::class.java]
    }

    private lateinit var rvRecordList: RecyclerView
    private lateinit var rvLoading: RBLoadingView
    private lateinit var navBack: RBTopBackBlackArrowImageView
    private lateinit var navTitle: TextView
    private lateinit var tvTips: TextView
    private lateinit var adapter: PaymentDetailAdapter
    private lateinit var layoutManager: LinearLayoutManager

    override fun onRestoreState(savedInstanceState: Bundle) {}
    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun isSecure(): Boolean = false

    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
        barColor.applyTo(this)
        setContentView(LayoutIds.diamondRecordsActivity)
        bindViews()
        setupRecordList()
        loadRecords()
    }

    override fun onClick(v: View?) {
        if (v == navBack) {
            finish()
        }
    }

    private fun loadRecords() {
        viewModel.loadRecharges()
    }

    private fun setupRecordList() {
        navBack.setOnClickListener(this)
        // Retry puts the view back into its loading state and repeats the load; the result arrives
        // through the same loadResult observer.
        rvLoading.setRetryAction {
            rvLoading.showLoadingState()
            viewModel.loadRecharges()
        }
        // The observer is tied to this activity's lifecycle, so emissions stop reaching it once
        // the activity is destroyed.
        viewModel.loadResult.observe(this) {
            onLoadingChanged(it)
        }
    }

    /**
     * True hands the current recharge list to the adapter. False only switches to the empty state
     * and leaves the adapter untouched, so rows from an earlier load remain in it.
     */
    private fun onLoadingChanged(loaded: Boolean) {
        if (loaded) {
            adapter.setData(viewModel.getRechargeList())
            rvLoading.showLoading()
        } else {
            rvLoading.showEmptyState()
        }
    }

    private fun bindViews() {
        rvRecordList = findViewById(ViewIds.walletRecordsActivityDataList)
        rvLoading = findViewById(ViewIds.walletRecordsActivityDataLoading)
        navBack = findViewById(ViewIds.bizActivityIvTopBack)
        navTitle = findViewById(ViewIds.bizActivityTvTitle)
        tvTips = findViewById(ViewIds.walletRecordsActivityTopTips)
        adapter = PaymentDetailAdapter()
        layoutManager = LinearLayoutManager(this)
        rvRecordList.layoutManager = layoutManager
        rvRecordList.adapter = adapter
        // A vertical divider with the recharge line drawable is drawn between record rows.
        val dividerItemDecoration = ListDividerDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(DrawableIds.bgRechargeLineColor))
        rvRecordList.addItemDecoration(dividerItemDecoration)
        // The loading state is set here so it shows until the first loadResult arrives.
        rvLoading.showLoadingState()
        navTitle.text = AppInit.getString3(60225)
        tvTips.text = AppInit.getString3(60226)
    }

    companion object {
        /**
         * Uses plain startActivity, so no result returns to the caller.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DiamondRecordsActivity::class.java))
        }
    }
}

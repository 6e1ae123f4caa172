/*
 * Shows purchase records as tabs above a ViewPager2 whose pages come from PurchaseTabAdapter.
 * initViews first sets the pager adapter, then builds a GradientTabPager over the
 * InterceptTabLayout and pager. It then hands that pager to a RoamTabLayoutMediator that links
 * tabs and pages. The mediator is attached with the activity's lifecycleScope. Each tab's label
 * comes from bindTabText, which maps the adapter's tab entry at that position to a string.
 * initData and the state hooks are empty.
 */
package com.evsatia.module_me.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.lang.AppInit
import app.base.activity.BasePortraitActivity
import h.q.b.n.tabs.GradientTabPager
import h.q.b.n.tabs.RoamTabLayoutMediator
import app.core.me.IdResources
import app.core.me.LayoutResources
import app.purchase.adapter.PurchaseTabAdapter
import com.google.android.material.tabs.TabLayout
import com.evsatia.module_me.ui.InterceptTabLayout

/**
 * 文件名: PurchaseRecordActivity.kt
 *
 * 功能描述: 购买记录页面，TabLayout 与 ViewPager2 联动切换。
 */
class PurchaseRecordActivity : BasePortraitActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tabLayout: InterceptTabLayout
    private lateinit var vp2Pager: ViewPager2

    /**
     * Built from the tab layout's root view, the tab layout and the pager, and then passed to the
     * mediator.
     */
    private lateinit var gradientTabPager: GradientTabPager
    private lateinit var roamTabLayoutMediator: RoamTabLayoutMediator


    override fun isSecure(): Boolean = false

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LayoutResources.me_activity_purchase_record)

        barColor.init(this)

        initViews()
        initData()
    }

    private fun initData() {
    }

    private fun initViews() {
        ivBack = findViewById(IdResources.biz_activity_iv_top_back)
        tvTitle = findViewById(IdResources.biz_activity_tv_title)

        tabLayout = findViewById(IdResources.me_activity_purchase_record_tabLayout)
        vp2Pager = findViewById(IdResources.me_activity_purchase_record_vp2)

        vp2Pager.adapter = PurchaseTabAdapter(this)

        // The pager already has its adapter at this point; the mediator is created afterwards with
        // this object and the tab-text lambda.
        gradientTabPager = GradientTabPager(tabLayout.rootView, tabLayout, vp2Pager, true)
        roamTabLayoutMediator = RoamTabLayoutMediator(
            tabLayout,
            vp2Pager,
            false,
            true,
            gradientTabPager
        ) { item, position ->
            bindTabText(item, position)
        }
        // Passing lifecycleScope ties the mediator's coroutine work to this activity; that scope
        // is cancelled when the activity is destroyed.
        roamTabLayoutMediator.attach(lifecycleScope)

        tvTitle.text = AppInit.getString3(60393)

        ivBack.setOnClickListener { onBackClicked(it) }
    }

    private fun bindTabText(item: TabLayout.Tab, position: Int) {
        item.text = getTabTitle(position)
    }

    /**
     * The switch is on the value stored at position in PurchaseTabAdapter.getTabs(), not on
     * position itself; e.g. if getTabs() held [1, 0], position 0 would get the second title. Any
     * stored value other than 0 or 1 throws IndexOutOfBoundsException.
     */
    private fun getTabTitle(position: Int): String {
        return when (PurchaseTabAdapter.getTabs()[position]) {
            0 -> AppInit.getString3(60313)
            1 -> AppInit.getString3(60314)
            else -> throw IndexOutOfBoundsException()
        }
    }

    override fun onSaveState(outState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    fun onBackClicked(view: View) {
        onBackPressedDefault()
    }

}

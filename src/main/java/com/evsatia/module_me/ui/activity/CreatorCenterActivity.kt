/*
 * Shows a creator-center page whose ViewPager2 pages come from CreatorCenterAdapter, with a
 * TabLayout bound to it by TabLayoutMediator. Each tab gets a custom view holding two TextViews
 * with the same title, and only one of them is visible at a time. configureTab shows the first
 * view on position 0, the tab selected at start, and the second view on all others.
 * TabSelectedListener then swaps them as selection moves, so the first view appears only on the
 * selected tab.
 */
package com.evsatia.module_me.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.base.activity.BasePortraitActivity
import app.base.text.StringTable
import app.popup.CreatorCenterAdapter
import app.res.IdResources
import app.res.LayoutResources

/**
 * 创作者中心页
 */
class CreatorCenterActivity : BasePortraitActivity() {
    private var tabLayout: TabLayout? = null
    private var pager: ViewPager2? = null
    private var pagerAdapter: CreatorCenterAdapter? = null

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun isSecure(): Boolean = false

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LayoutResources.me_activity_creator_center)
        barColor.setup(this)
        initViews()
    }

    private fun initViews() {
        findViewById<View>(IdResources.biz_activity_iv_top_back).setOnClickListener(::onBackClick)
        findViewById<TextView>(IdResources.biz_activity_tv_title).text = StringTable.get(60317)
        pager = findViewById(IdResources.me_activity_creator_vp2)
        tabLayout = findViewById(IdResources.me_activity_creator_tab_layout)
        pagerAdapter = CreatorCenterAdapter(this)
        pager?.adapter = pagerAdapter
        tabLayout?.removeAllTabs()
        for (i in 0..CreatorCenterAdapter.getTabs().size - 1) {
            val tab = tabLayout?.newTab()
            tab?.let {
                tabLayout?.addTab(tab)
            }
        }
        // attach() removes any existing tabs, creates one tab per adapter item and calls
        // configureTab for each position.
        TabLayoutMediator(
            tabLayout!!,
            pager!!
        ) { tab, position -> configureTab(tab, position) }.attach()
        pager?.fadingEdgeLength = 0
        pager?.isHorizontalFadingEdgeEnabled = false
        // This listener is added after attach, so the initial selection of tab 0, made while the
        // tabs were built, is not reported to it. configureTab's position check sets that starting
        // state instead.
        tabLayout!!.addOnTabSelectedListener(TabSelectedListener())
    }

    private fun onBackClick(view: View): Unit = finish()

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Inflated with no parent, giving a fresh view for every tab; TabSelectedListener looks up
        // the same ids in it later.
        val customView = LayoutInflater.from(this).inflate(LayoutResources.me_tab_creator_item, null, false)
        tab.setCustomView(customView)
        val first = tab.customView?.findViewById<TextView>(IdResources.me_tab_title_first)
        val second = tab.customView?.findViewById<TextView>(IdResources.me_tab_title_second)
        // 自定义tab
        first?.text = CreatorCenterAdapter.getTabTitles()[position]
        // Both views get the same title from getTabTitles(), so that list needs an entry for every
        // pager position or the indexing throws.
        second?.text = CreatorCenterAdapter.getTabTitles()[position]
        if (position == 0) {
            first?.visibility = View.VISIBLE
            second?.visibility = View.INVISIBLE
        } else {
            first?.visibility = View.INVISIBLE
            second?.visibility = View.VISIBLE
        }
    }

    /**
     * A nested class with no reference to the activity. It works only through each tab's custom
     * view, and the safe calls skip tabs that have none.
     */
    class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit

        /**
         * The selected tab shows its first title view and hides the second.
         */
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(IdResources.me_tab_title_first)?.visibility = View.VISIBLE
            tab?.customView?.findViewById<TextView>(IdResources.me_tab_title_second)?.visibility = View.INVISIBLE
        }

        /**
         * An unselected tab returns to its second view, the same state configureTab gives every
         * tab other than position 0.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(IdResources.me_tab_title_first)?.visibility = View.INVISIBLE
            tab?.customView?.findViewById<TextView>(IdResources.me_tab_title_second)?.visibility = View.VISIBLE
        }
    }
}

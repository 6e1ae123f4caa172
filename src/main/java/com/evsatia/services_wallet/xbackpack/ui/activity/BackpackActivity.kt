/*
 * Shows a titled page with tabs whose pages come from PropsPagerAdapter. initViews runs after the
 * layout is set in onPageCreate. It binds the views, installs the adapter, links the TabLayout to
 * the ViewPager2 and wires the back icon. Tab titles are chosen from the ids returned by
 * PropsPagerAdapter.ensureAndGetPageIds, so each id needs its own branch in getTabTitle.
 */
package com.evsatia.services_wallet.xbackpack.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import com.evsatia.base.text.StringPool
import app.base.activity.BasePortraitActivity
import ui.viewpager.ViewPagerHelper
import com.evsatia.services_wallet.R
import app.props.adapter.PropsPagerAdapter

class BackpackActivity : BasePortraitActivity() {

    private lateinit var vp2: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView

    companion object {
        fun start(activity: Activity) {
            Intent(activity,
                BackpackActivity::class.java
            ).apply {
                activity.startActivity(this)
            }
        }
    }

    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
        // Must come before initViews, because findViewById there searches this content layout.
        setContentView(R.layout.wallet_activity_backpack)
        initViews()
    }

    override fun isSecure() = false

    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    /**
     * Maps a tab position to the page id at that position. Only id 0 has a title, and any other id
     * throws IndexOutOfBoundsException.
     */
    private fun getTabTitle(pos: Int) = when(PropsPagerAdapter.ensureAndGetPageIds()[pos]) {
        0 -> StringPool.get(60184)
        else -> throw IndexOutOfBoundsException()
    }

    private fun initViews() {
        ivBack = findViewById(R.id.biz_activity_iv_top_back)
        tvTitle = findViewById(R.id.biz_activity_tv_title)
        tvTitle.text = StringPool.get(60186)
        vp2 = findViewById(R.id.wallet_activity_backpack_vp2)
        tabLayout = findViewById(R.id.wallet_activity_backpack_tabLayout)
        vp2.adapter = PropsPagerAdapter(this)
        // Turns off the fading edges so the pager draws no edge shading.
        vp2.setFadingEdgeLength(0)
        vp2.isHorizontalFadingEdgeEnabled = false

        // With autoRefresh set to false, tabs are not rebuilt if the adapter's data changes later.
        // attach creates them once from the current adapter.
        TabLayoutMediator(tabLayout, vp2, false) { tab, pos ->
            tab.text = getTabTitle(pos)
        }.apply {
            attach()
        }
        // The on-screen back icon takes the same path as the system back action.
        ivBack.setOnClickListener { onBackPressed() }
        ViewPagerHelper.disableOverScroll(vp2)
    }
}

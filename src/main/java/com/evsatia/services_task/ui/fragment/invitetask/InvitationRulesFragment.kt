/*
 * Hosts a tabbed screen in which bindViews joins a ViewPager2 to a TabLayout through
 * TabLayoutMediator, with the pages and tab ids coming from InviteTabPagerAdapter. Each tab gets a
 * custom view holding two TextViews with the same title. configureTab picks which of the two is
 * visible when the tab is built, and TabSelectionListener swaps them when the selection changes.
 * Leaving by the back button or through isBusy removes this fragment and then detaches the
 * presenter, undoing the attach made in onCreateView.
 */
package com.evsatia.services_task.ui.fragment.invitetask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.core.biz.text.LocalizedStrings
import app.util.FragmentTransactions
import ui.fragment.BusyAware
import app.task.pager.InviteTabPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.services_task.R

class InvitationRulesFragment : BaseExtFragment(), BusyAware {
    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView
    lateinit var tabLayout: TabLayout
    lateinit var vp2: ViewPager2

    override fun getLayoutId(): Int {
        return R.layout.fragment_invitation_rules
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateView(inflater, container, savedInstanceState)
        presenter.attach(requireActivity())
        bindViews(view)
        return view
    }

    fun bindViews(rootView: View) {
        ivBack = rootView.findViewById(R.id.biz_activity_iv_top_back)
        tvTitle = rootView.findViewById(R.id.biz_activity_tv_title)
        tabLayout = rootView.findViewById(R.id.fragment_invitation_rules_tablayout)
        vp2 = rootView.findViewById(R.id.fragment_invitation_rules_vp2)
        vp2.adapter = InviteTabPagerAdapter(this)
        // Passing false for autoRefresh builds the tabs once, when attach runs. Later changes to
        // the adapter's data do not rebuild the tabs or rerun configureTab.
        TabLayoutMediator(tabLayout, vp2, false, { tab, position -> configureTab(tab, position) }).attach()
        tvTitle.text = LocalizedStrings.getString(60435)
        ivBack.setOnClickListener { onBackClicked(it) }
        // Added after the mediator has created and selected the tabs, so this listener only sees
        // later selection changes; the first look of each tab comes from configureTab.
        tabLayout.addOnTabSelectedListener(TabSelectionListener())
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val inflater = LayoutInflater.from(requireActivity())
        tab.setCustomView(inflater.inflate(R.layout.tab_item_shop_invite, null, false))
        val tvTwoFontSize = tab.customView?.findViewById<TextView>(R.id.tv_two_font_size)
        val tvSingleFontSize = tab.customView?.findViewById<TextView>(R.id.tv_single_font_size)
        tvTwoFontSize?.text = getTabTitle(position)
        tvSingleFontSize?.text = getTabTitle(position)
        // Position 0 starts with tv_two_font_size visible, matching the tab TabLayout selects
        // first, and every other tab starts with tv_single_font_size visible.
        if (position == 0) {
            tvTwoFontSize?.visibility = View.VISIBLE
            tvSingleFontSize?.visibility = View.INVISIBLE
        } else {
            tvTwoFontSize?.visibility = View.INVISIBLE
            tvSingleFontSize?.visibility = View.VISIBLE
        }
    }

    fun getTabTitle(position: Int): String {
        var title: String = ""
        // A position maps to an id through getTabIdList rather than straight to a title, so
        // reordering that list reorders the titles. Id 0 reuses the screen title's key 60435, id 1
        // uses 60443, and any other id throws IndexOutOfBoundsException.
        when (InviteTabPagerAdapter.getTabIdList()[position]) {
            0 -> title = LocalizedStrings.getString(60435)
            1 -> title = LocalizedStrings.getString(60443)
            else -> throw IndexOutOfBoundsException()
        }
        return title
    }

    override fun isBusy(): Boolean {
        FragmentTransactions.removeFragment(requireActivity(), this)
        presenter.detach(requireActivity())
        return true
    }

    private fun onBackClicked(view: View) {
        FragmentTransactions.removeFragment(requireActivity(), this)
        presenter.detach(requireActivity())
    }

    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        /**
         * Both title views hold the same text, so only visibility changes here; INVISIBLE rather
         * than GONE keeps the hidden view's space in the tab's layout.
         */
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tv_two_font_size)?.visibility = View.VISIBLE
            tab?.customView?.findViewById<TextView>(R.id.tv_single_font_size)?.visibility = View.INVISIBLE
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tv_two_font_size)?.visibility = View.INVISIBLE
            tab?.customView?.findViewById<TextView>(R.id.tv_single_font_size)?.visibility = View.VISIBLE
        }
    }
}

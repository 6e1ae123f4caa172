/*
 * Switches a tab's text style through TabSelectionTracker: style 1 on selection and style 0 on
 * deselection, while reselecting changes nothing.
 */
package com.evsatia.module_me.ui.activity

import com.google.android.material.tabs.TabLayout
import app.util2.TabSelectionTracker

class FeedbackTabListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        TabSelectionTracker.setTabTextStyle(tab!!, 1)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        TabSelectionTracker.setTabTextStyle(tab!!, 0)
    }
}

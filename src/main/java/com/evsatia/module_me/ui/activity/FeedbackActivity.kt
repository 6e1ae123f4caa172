/*
 * Hosts a two-tab feedback screen over a ViewPager2 whose swiping is disabled, so pages change
 * only by tab taps. A red badge on the second tab follows viewModel.isFeedbackEnabled. The badge
 * is re-read after the views are built, whenever feedbackResult emits true, and in onResumeAgain.
 * Registered TouchEventListener instances see every touch the activity dispatches, just before
 * normal dispatch.
 */
package com.evsatia.module_me.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsatia.base.lang.LangStrings
import app.base.activity.BasePortraitActivity
import com.evsatia.base.util.ui.DensityUtils
import app.util2.TabSelectionTracker
import com.evsatia.module_me.R
import app.feedback.adapter.FeedbackTabAdapter
import app.me.viewmodel.FeedbackViewModel

/**
 * Feedback menu container
 * 
 */
class FeedbackActivity : BasePortraitActivity() {
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager2: ViewPager2
    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView

    private val viewModel by lazy {
        ViewModelProvider(this).get(FeedbackViewModel::class.java)
    }

    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
        setContentView(R.layout.me_activity_feedback)
        barColor.attach(this)
        initViews()
        initListeners()
        observeViewModel()
    }

    private fun initViews() {
        ivBack = findViewById(R.id.biz_activity_iv_top_back)
        tvTitle = findViewById(R.id.biz_activity_tv_title)
        tvTitle.text = LangStrings.get(60319)

        mTabLayout = findViewById(R.id.me_activity_feedback_tabLayout)
        mViewPager2 = findViewById(R.id.me_activity_feedback_vp2)
        mViewPager2.adapter = FeedbackTabAdapter(this)
        // With user input off, swipes never change pages; only taps on tabs do, through the
        // mediator.
        mViewPager2.isUserInputEnabled = false
        
        // autoRefresh is false, so the mediator does not rebuild the tabs when the adapter reports
        // data changes.
        val tabLayoutMediator = TabLayoutMediator(mTabLayout, mViewPager2, false) { tab, position ->
            bindTab(tab, position)
        }
        tabLayoutMediator.attach()
        
        // The mediator selects tab 0 before the listener from initListeners exists, so the first
        // tab's selected style is applied here by hand; the !! assumes at least one tab.
        TabSelectionTracker.setTabTextStyle(mTabLayout.getTabAt(0)!!, 1)
        
        if (viewModel.isFeedbackEnabled) {
             // getTabAt(1) is null when there are fewer than two tabs, and then the badge step is
             // skipped. The offsets are given in dp and converted to pixels.
             val badge = mTabLayout.getTabAt(1)?.orCreateBadge
             if (badge != null) {
                 badge.horizontalOffset = (DensityUtils.dp2px(this, -8.0f))
                 badge.verticalOffset = (DensityUtils.dp2px(this, 4.0f))
                 badge.backgroundColor = Color.RED
             }
        } else {
             mTabLayout.getTabAt(1)?.removeBadge()
        }
    }

    private fun observeViewModel() {
        // Only true emissions refresh the badge, and the badge then follows isFeedbackEnabled
        // rather than the emitted value; a false emission leaves the badge unchanged.
        viewModel.feedbackResult.observe(this) { isEnabled ->
            if (isEnabled) {
                if (viewModel.isFeedbackEnabled) {
                     val badge = mTabLayout.getTabAt(1)?.orCreateBadge
                     if (badge != null) {
                         badge.horizontalOffset = (DensityUtils.dp2px(this, -8.0f))
                         badge.verticalOffset = (DensityUtils.dp2px(this, 4.0f))
                         badge.backgroundColor = Color.RED
                     }
                } else {
                     mTabLayout.getTabAt(1)?.removeBadge()
                }
            }
        }
    }

    private fun bindTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitle(position)
    }

    private fun initListeners() {
        ivBack.setOnClickListener { onBackClick(it) }
        mTabLayout.addOnTabSelectedListener(FeedbackTabListener())
    }

    /**
     * checkFeedback runs only on the first resume; later resumes just re-read the current flag.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        viewModel.checkFeedback()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        if (viewModel.isFeedbackEnabled) {
             val badge = mTabLayout.getTabAt(1)?.orCreateBadge
             if (badge != null) {
                 badge.horizontalOffset = (DensityUtils.dp2px(this, -8.0f))
                 badge.verticalOffset = (DensityUtils.dp2px(this, 4.0f))
                 badge.backgroundColor = Color.RED
             }
        } else {
             mTabLayout.getTabAt(1)?.removeBadge()
        }
    }

    private fun onBackClick(view: View) {
        onBackPressedDefault()
    }

    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    override fun isSecure(): Boolean = false

    private fun tabTitle(position: Int) = when (FeedbackTabAdapter.getTabs()[position]) {
        0 -> LangStrings.get(60319)
        1 -> LangStrings.get(60302)
        else -> throw IndexOutOfBoundsException()
    }

    /**
     * Listeners run in registration order. Their return values are ignored and the event always
     * goes on to super.dispatchTouchEvent, so they can observe touches but never consume them.
     */
    private val touchListeners = ArrayList<TouchEventListener>()

    interface TouchEventListener {
        fun onTouchEvent(event: MotionEvent): Boolean
    }

    fun addTouchListener(listener: TouchEventListener) {
        touchListeners.add(listener)
    }

    fun removeTouchListener(listener: TouchEventListener) {
        touchListeners.remove(listener)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        touchListeners.forEach { it.onTouchEvent(ev!!) }
        return super.dispatchTouchEvent(ev)
    }

}

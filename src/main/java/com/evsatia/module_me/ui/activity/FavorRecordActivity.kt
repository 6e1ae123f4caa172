/*
 * Shows favourites on a two-tab ViewPager2 and adds a manage mode for selecting and deleting items
 * in bulk. Tapping tvManager enters manage mode: it locks paging and tab switching, shows the
 * bottom bar and posts true to manageState. Tapping tvCancel, or hiding the page, returns to
 * browsing and clears the check-all state. This activity and its pages share state only through
 * FavorRecordViewModel LiveData. The activity writes manage, check-all and delete signals, and
 * reflects selectedState and notAllChecked back into the cancel button and the select-all
 * checkbox.
 */
package com.evsatia.module_me.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.evsatia.base.lang.LangStrings
import app.base.activity.BasePortraitActivity
import h.q.b.n.tabs.GradientTabPager
import h.q.b.n.tabs.RoamTabLayoutMediator
import com.evsatia.module_me.R
import favor.list.FavorPagerAdapter
import com.evsatia.module_me.ui.InterceptTabLayout
import com.evsatia.module_me.viewmodel.favor.FavorRecordViewModel

class FavorRecordActivity : BasePortraitActivity(), View.OnClickListener {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvManager: TextView
    private lateinit var tabLayout: InterceptTabLayout
    private lateinit var cbAll: CheckBox
    private lateinit var tvCancel: TextView
    private lateinit var tvAll: TextView
    private lateinit var vp2: ViewPager2
    
    private lateinit var clBottomManageLayout: ConstraintLayout
    private lateinit var clAllChecked: ConstraintLayout
    
    private lateinit var gradientTabPager: GradientTabPager
    private lateinit var roamTabLayoutMediator: RoamTabLayoutMediator
    
    /**
     * Created on first access and scoped to this activity, so it survives configuration changes
     * and is the same instance for anything that requests it with this activity as owner.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(FavorRecordViewModel::class.java)
    }

    override fun isSecure(): Boolean = true

    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    /**
     * initViews must run before initListeners and observeViewModel, because both touch lateinit
     * views that initViews assigns; the other order throws UninitializedPropertyAccessException.
     */
    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(R.layout.me_activity_subscribe)
        barColor.attach(this)
        
        initViews()
        initListeners()
        observeViewModel()
    }
    
    /**
     * Runs the same reset as the cancel path in onClick but never posts deleteEvent, so hiding the
     * page during editing removes nothing.
     */
    override fun onPageHidden() {
        super.onPageHidden()
        // Resetting state
        tvManager.text = LangStrings.get(60311)
        tvManager.setTextColor(ContextCompat.getColor(this, R.color.me_manage_text_normal))
        vp2.isUserInputEnabled = true
        tabLayout.setIsIntercept(false)
        clBottomManageLayout.visibility = View.GONE
        // postValue delivers later on the main thread, so observers see false after this method
        // returns, not immediately.
        viewModel.manageState().postValue(false)
        viewModel.checkAllState().postValue(false)
        cbAll.isChecked = false
    }

    private fun initViews() {
        ivBack = findViewById(R.id.biz_activity_iv_top_back)
        tvTitle = findViewById(R.id.biz_activity_tv_title)
        tvManager = findViewById(R.id.biz_activity_tv_save)
        tvCancel = findViewById(R.id.me_activity_subscribe_tv_cancel)
        tvAll = findViewById(R.id.me_activity_subscribe_tv_all)
        cbAll = findViewById(R.id.me_activity_subscribe_cb_all)
        clAllChecked = findViewById(R.id.me_activity_subscribe_cl_all)
        clBottomManageLayout = findViewById(R.id.me_activity_subscribe_cl_manage_bottom_layout)
        
        tvTitle.text = LangStrings.get(60310)
        // This exact text is what onClick compares against to decide that manage mode is off, so
        // the reset paths must restore the same string.
        tvManager.text = LangStrings.get(60311)
        tvCancel.text = LangStrings.get(60050)
        tvAll.text = LangStrings.get(60309)
        
        tvManager.setTextColor(ContextCompat.getColor(this, R.color.me_manage_text_normal))

        tabLayout = InterceptTabLayout(this)
        tabLayout = findViewById(R.id.me_activity_subscribe_tabLayout)
        vp2 = findViewById(R.id.me_activity_subscribe_vp2)
        vp2.adapter = FavorPagerAdapter(this)
        
        gradientTabPager = GradientTabPager(tabLayout.rootView, tabLayout, vp2, true)
        
        // Turns off fading edges and the overscroll glow; the glow belongs to ViewPager2's
        // internal RecyclerView, its first child, which the type check guards.
        vp2.setFadingEdgeLength(0)
        vp2.setHorizontalFadingEdgeEnabled(false)
        if (vp2.getChildAt(0) is RecyclerView) {
            vp2.getChildAt(0).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        
        // Each tab's title comes from bindTab for its position.
        roamTabLayoutMediator = RoamTabLayoutMediator(tabLayout, vp2, false, true, gradientTabPager) { tab, position ->
            bindTab(tab, position)
        }
        roamTabLayoutMediator.attach(lifecycleScope)
    }

    private fun initListeners() {
        ivBack.setOnClickListener { onBackClick(it) }
        tvManager.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        clAllChecked.setOnClickListener(this)
    }
    
    private fun observeViewModel() {
        // A true value highlights tvCancel, and onClick reads that highlight as a request to
        // delete.
        viewModel.selectedState().observe(this) { isSelectMode ->
            observeSelectMode(isSelectMode)
        }
        // The value is inverted before it reaches the checkbox, e.g. an emission of false ticks
        // cbAll and true clears it.
        viewModel.notAllChecked().observe(this) { isAllChecked ->
            observeAllChecked(isAllChecked)
        }
    }

    private fun onBackClick(view: View) {
        onBackPressedDefault()
    }

    private fun observeSelectMode(isSelectMode: Boolean) {
        tvCancel.isSelected = isSelectMode
        if (isSelectMode) {
            tvCancel.setTextColor(Color.WHITE)
        } else {
            tvCancel.setTextColor(ContextCompat.getColor(this, R.color.me_cancel_text_normal))
        }
    }

    private fun observeAllChecked(isAllChecked: Boolean) {
        cbAll.isChecked = !isAllChecked
    }

    override fun onClick(v: View?) {
        if (v == tvManager) {
            // Manage mode is inferred from the label itself: a tap only enters manage mode while
            // the normal text is shown, so a second tap during editing does nothing.
            if (tvManager.text == LangStrings.get(60311)) {
                tvManager.text = LangStrings.get(60312)
                tvManager.setTextColor(ContextCompat.getColor(this, R.color.me_manage_text_editing))
                tabLayout.setIsIntercept(true)
                vp2.isUserInputEnabled = false
                clBottomManageLayout.visibility = View.VISIBLE
                viewModel.manageState().postValue(true)
            }
        } else if (v == tvCancel) {
            // Highlighted while favourites are checked: those are removed.
            if (tvCancel.isSelected) viewModel.deleteEvent.postValue(true)
            // Cancel always leaves manage mode, whether or not a delete was posted above.
            tvManager.text = LangStrings.get(60311)
            tvManager.setTextColor(ContextCompat.getColor(this, R.color.me_manage_text_normal))
            vp2.isUserInputEnabled = true
            tabLayout.setIsIntercept(false)
            clBottomManageLayout.visibility = View.GONE
            viewModel.manageState().postValue(false)
            viewModel.checkAllState().postValue(false)
            cbAll.isChecked = false
        } else if (v == clAllChecked) {
            // The whole row toggles the checkbox, then the new checked value is posted to
            // checkAllState.
            cbAll.isChecked = !cbAll.isChecked
            viewModel.checkAllState().postValue(cbAll.isChecked)
        }
    }
    
    private fun bindTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitle(position)
    }

    /**
     * Maps the adapter type at this position to a title. Types 0 and 1 get a title and any other
     * type throws; a position outside getTypes() fails at the index itself.
     */
    private fun tabTitle(position: Int): String = when (FavorPagerAdapter.getTypes()[position]) {
        0 -> LangStrings.get(60313)
        1 -> LangStrings.get(60314)
        else -> throw IndexOutOfBoundsException()
    }
}

/*
 * Shows a two-tab browse-history screen. Its pages come from BrowsePagerAdapter, and its tabs are
 * wired by RoamTabLayoutMediator together with GradientTabPager. A manage mode is turned on from
 * the title-bar button and turned off through cancelText; while it is on, tab taps are
 * intercepted, swiping is disabled and a bottom bar with select-all and cancel is shown. The
 * activity posts manageMode, selectAllState and deleteEvent to BrowseSharedViewModel, and it
 * observes cancelState to restyle cancelText.
 */
package com.evsatia.module_me.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsatia.module_me.ui.InterceptTabLayout
import app.base.activity.BasePortraitActivity
import app.base.text.StringTable
import app.me.history.BrowsePagerAdapter
import app.me.viewmodel.browse.BrowseSharedViewModel
import app.res.ColorResources
import app.res.IdResources
import app.res.LayoutResources
import h.q.b.n.tabs.GradientTabPager
import h.q.b.n.tabs.RoamTabLayoutMediator

class BrowseRecordActivity : BasePortraitActivity(), View.OnClickListener {
    private lateinit var title: TextView
    private lateinit var manageButton: TextView
    private lateinit var cancelText: TextView
    private lateinit var selectAllText: TextView
    private lateinit var selectAllCheckBox: CheckBox//全选
    private lateinit var pager: ViewPager2
    private lateinit var backIcon: ImageView

    private lateinit var tabLayout: InterceptTabLayout
    private lateinit var tabMediator: RoamTabLayoutMediator
    private lateinit var gradientTabPager: GradientTabPager
    private lateinit var allCheckedLayout: ConstraintLayout
    private lateinit var bottomManageLayout: ConstraintLayout
    /**
     * Created on first use and scoped to this activity by ViewModelProvider, so the same instance
     * survives configuration changes.
     */
    private val viewModel: BrowseSharedViewModel by lazy {
        ViewModelProvider(this).get(BrowseSharedViewModel::class.java)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun isSecure(): Boolean {
        return true
    }

    /**
     * The order matters. setContentView must run before initViews so that findViewById can find
     * the views. initViews must then assign every lateinit view before bindListeners and
     * observeViewModel use them; otherwise access throws UninitializedPropertyAccessException.
     */
    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LayoutResources.me_activity_browse_record)
        barColor.setup(this)
        initViews()
        bindListeners()
        observeViewModel()
    }

    private fun initViews() {
        backIcon = findViewById(IdResources.biz_activity_iv_top_back)
        title = findViewById(IdResources.biz_activity_tv_title)
        manageButton = findViewById(IdResources.biz_activity_tv_save)
        cancelText = findViewById(IdResources.me_activity_browse_tv_cancel)
        selectAllCheckBox = findViewById(IdResources.me_activity_browse_cb_all)
        selectAllText = findViewById(IdResources.me_activity_browse_tv_all)
        allCheckedLayout = findViewById(IdResources.me_activity_browse_cl_all)
        bottomManageLayout =
            findViewById(IdResources.me_activity_browse_cl_manage_bottom_layout)

        // Labels are fetched from StringTable by numeric key. onClick later compares
        // manageButton.text against key 60311 to decide whether to enter manage mode, so this
        // starting text is what lets the first tap switch it on.
        title.text = StringTable.get(60318)
        manageButton.text = StringTable.get(60311)
        selectAllText.text = StringTable.get(60309)
        cancelText.text = StringTable.get(60050)
        manageButton.setTextColor(ContextCompat.getColor(this, ColorResources.textNormal))
        tabLayout = InterceptTabLayout(this)
        tabLayout = findViewById(IdResources.me_activity_browse_tabLayout)
        pager = findViewById(IdResources.me_activity_browse_vp2)
        // getTabTitle indexes BrowsePagerAdapter.getTypes() by tab position, so that list needs an
        // entry for every page this adapter creates.
        pager.adapter = BrowsePagerAdapter(this)

        gradientTabPager = GradientTabPager(
            tabLayout.rootView,
            tabLayout,
            pager,
            true
        )

        pager.fadingEdgeLength = 0
        pager.isHorizontalFadingEdgeEnabled = false
        // ViewPager2 hosts its pages in an internal RecyclerView at child 0. Turning overscroll
        // off there removes the edge glow, and the type check skips the call if that child is
        // something else.
        if (pager.getChildAt(0) is RecyclerView) {
            pager.getChildAt(0).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        tabMediator = RoamTabLayoutMediator(
            tabLayout,
            pager,
            false,
            true,
            gradientTabPager
        ) { tab, position ->
            configureTab(tab, position)
        }

        // Each tab gets its text through configureTab for its position.
        tabMediator.attach(lifecycleScope)
    }

    private fun bindListeners() {
        backIcon.setOnClickListener(this::onBackClick)
        manageButton.setOnClickListener(this)
        cancelText.setOnClickListener(this)
        allCheckedLayout.setOnClickListener(this)
        // This listener fires both on direct taps and when onClick toggles the box through
        // allCheckedLayout, so every change of the box is posted as selectAllState.
        selectAllCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onSelectAllChanged(buttonView, isChecked)
        }
    }

    private fun observeViewModel() {
        // updateCancelState runs for each cancelState value while this lifecycle owner is active.
        viewModel.cancelState().observe(this) {
            updateCancelState(it)
        }
    }

    private fun onBackClick(view: View) {
        onBackPressedDefault()
    }

    private fun onSelectAllChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // postValue delivers on the main thread later; if several values are posted before
        // delivery, observers see only the last one.
        viewModel.selectAllState().postValue(isChecked)
    }

    override fun onClick(v: View?) {
        // This button only switches manage mode on, and only while its text equals entry 60311.
        // Once it shows 60312, taps on it do nothing, and leaving manage mode goes through
        // cancelText.
        if (v == manageButton) {
            if (manageButton.text == StringTable.get(60311)) {
                manageButton.text = StringTable.get(60312)
                manageButton.setTextColor(ContextCompat.getColor(this, ColorResources.textActive))
                tabLayout.setIsIntercept(true)
                pager.isUserInputEnabled = false
                bottomManageLayout.visibility = View.VISIBLE
                viewModel.manageMode().postValue(true)
            }
        } else if (v == cancelText) {
            // The checked rows of the tab on screen are removed as manage mode ends.
            viewModel.deleteEvent.postValue(true)
            // Undoes every change made on entry: the label and color, swiping, tab interception
            // and the bottom bar. It also sets manageMode false and clears select-all both in the
            // model and on the box.
            manageButton.text = StringTable.get(60311)
            manageButton.setTextColor(ContextCompat.getColor(this, ColorResources.textNormal))
            pager.isUserInputEnabled = true
            tabLayout.setIsIntercept(false)
            bottomManageLayout.visibility = View.GONE
            viewModel.manageMode().postValue(false)
            viewModel.selectAllState().postValue(false)
            selectAllCheckBox.isChecked = false
        } else if (v == allCheckedLayout) {
            // Flipping the box from its surrounding row triggers the box's own listener, which
            // posts the new selectAllState, so the whole row acts as the toggle.
            selectAllCheckBox.isChecked = !selectAllCheckBox.isChecked
        }
    }

    private fun updateCancelState(isCancel: Boolean) {
        // The selected state and text color follow the observed flag. True gives a selected
        // cancelText in white; false gives an unselected one in ColorResources.textCancel.
        cancelText.isSelected = isCancel
        // 区分状态
        if (isCancel) {
            cancelText.setTextColor(Color.WHITE)
        } else {
            cancelText.setTextColor(ContextCompat.getColor(this, ColorResources.textCancel))
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(getTabTitle(position))
    }

    private fun getTabTitle(position: Int): String {
        // Types 0 and 1 map to titles. Any other type throws IndexOutOfBoundsException while the
        // tabs are being built.
        return when (BrowsePagerAdapter.getTypes()[position]) {
            0 -> StringTable.get(60313)
            1 -> StringTable.get(60314)
            else -> throw IndexOutOfBoundsException()
        }
    }
}

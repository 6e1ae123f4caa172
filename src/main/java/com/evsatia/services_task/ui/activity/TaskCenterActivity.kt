package com.evsatia.services_task.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import app.ui.dialog.ConfirmDialog
import app.lang.AppInit
import app.core.biz.util.view.DensityUtils
import ui.click.ClickDebouncer
import app.subscription.MallNavigator
import app.subscription.TimestampStore
import app.core.task.R
import app.task.dialog.TaskDialogShower
import app.task.pager.TaskPagerAdapter
import app.viewmodel.TaskViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsatia.bizlibrary.ui.loading.RBLoadingView

class TaskCenterActivity : BasePortraitActivity(), View.OnClickListener {

    /** 广告完成后更新任务界面 */
    private var adCompletionUpdater: TaskDialogShower? = null

    private val viewModel: TaskViewModel by lazy {
        ViewModelProvider(this)[TaskViewModel::class.java]
    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    /** 当前 activity 是否可见 */
    var isPageResumed = false
        /**
         * True between onPageShown and onPageHidden. Only those two callbacks change it.
         */
        private set

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvPoint: TextView
    private lateinit var tvMyPoint: TextView
    private lateinit var tvMall: TextView
    private lateinit var vp2: ViewPager2
    private lateinit var tabLayout: TabLayout
    lateinit var rbLoadingView: RBLoadingView
    override fun isSecure(): Boolean = false
    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(R.layout.task_center_activity)
        barColor.applyTo(this)

        // Settings are handed to the view model before any sync or data request is made.
        viewModel.saveSettings(baseApp.getSettings())
        viewModel.requestSync()

        //处理业务逻辑
        observeViewModel()
        //初始化控件
        this.initViews()
        bindClickListeners()
    }

    override fun onPageHidden() {
        super.onPageHidden()
        isPageResumed = false
    }

    override fun onPageShown() {
        super.onPageShown()
        isPageResumed = true
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        //更新积分余额
        tvPoint.text = ModuleManager.getInstance().getModule(TimestampStore::class.java)
            .nextSyncTime
            .toString()
    }

    override fun onClick(v: View?) {

        // The debounce check runs before the null check, so it also receives null views.
        if (ClickDebouncer.isFastClick(v)) return
        v ?: return

        when (v.id) {
            R.id.biz_activity_iv_top_back -> onBackPressedDefault()
            //到我的兑换界面
            R.id.task_activity_top_tv_mall -> ModuleManager.getInstance().getModule(
                MallNavigator::class.java
            ).navigate(this)
        }
    }

    /**
     * Only the last bound instance is kept. onNewIntent uses it to show its dialog.
     */
    fun bindAdCompletionUpdater(pAGAdCompletedUpdateTaskUi: TaskDialogShower) {
        adCompletionUpdater = pAGAdCompletedUpdateTaskUi
    }

    /**
     * 更新积分
     */
    fun updatePoint(point: Long) {
        tvPoint.text = point.toString()
    }

    /**
     * 显示确认弹窗
     */
    fun showConfirmDialog() {
        this.rbLoadingView.showLoadingState()

        val confirmDialog = ConfirmDialog(this, 3505)
        confirmDialog.setTipTitle(AppInit.getString3(60005))
        confirmDialog.setTip(AppInit.getString3(60430))
        confirmDialog.show()

        // Sync and data are requested again after the dialog is shown. The loading state set above
        // stays until hideLoading or showLoading replaces it.
        viewModel.requestSync()
        viewModel.requestData()
    }

    fun hideLoading() {
        this.rbLoadingView.showEmptyState()
    }

    fun showLoading() {
        this.rbLoadingView.showLoading()
    }

    /**
     * 数据加完成后添加到ViewPager
     */
    private fun setupViewPager() {
        // Each busyLive emission replaces the adapter and attaches a new mediator, so the tabs are
        // rebuilt from TaskPagerAdapter every time.
        vp2.adapter = TaskPagerAdapter(this)
        TabLayoutMediator(
            tabLayout,
            vp2,
            false,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.setText(getTabTitle(position))
                }
            }
        ).attach()
    }

    private fun getTabTitle(position: Int): String {
        // TAB_TYPES maps a pager position to a tab type. Only types 0, 1 and 2 have titles, and
        // any other type throws IndexOutOfBoundsException.
        val labelId: Int = when (TaskPagerAdapter.TAB_TYPES[position]) {
            0 -> 60409
            1 -> 60410
            2 -> 60411
            else -> throw IndexOutOfBoundsException()
        }

        return AppInit.getString3(labelId)
    }

    private fun observeViewModel() {
        viewModel.getBusyLive().observe(this) {
            //更新页面数据
            setupViewPager()
            // requestSave runs only after the pager for this emission has been built.
            viewModel.requestSave()
        }

        viewModel.getPauseLive().observe(this) {

            if (it) {
                // Tab 0 follows isSynced, tab 1 follows isOnline and tab 2 follows isLocked. Each
                // flag is read again on every pauseLive emission.
                if (viewModel.isSynced) {
                    tabLayout.getTabAt(0)
                        ?.getOrCreateBadge()?.apply {
                            // The offsets are given in dp and converted to pixels, so they scale
                            // with screen density.
                            setHorizontalOffset(DensityUtils.dpToPx(this@TaskCenterActivity, -9f))
                            setVerticalOffset(DensityUtils.dpToPx(this@TaskCenterActivity, 4f))
                            setBackgroundColor(0xFFFF0000.toInt())
                        }
                } else {
                    tabLayout.getTabAt(0)?.removeBadge()
                }


                if (viewModel.isOnline()) {
                    tabLayout.getTabAt(1)
                        ?.getOrCreateBadge()?.apply {
                            setHorizontalOffset(DensityUtils.dpToPx(this@TaskCenterActivity, -9f))
                            setVerticalOffset(DensityUtils.dpToPx(this@TaskCenterActivity, 4f))
                            setBackgroundColor(0xFFFF0000.toInt())
                        }
                } else {
                    tabLayout.getTabAt(1)?.removeBadge()
                }


                if (viewModel.isLocked()) {
                    tabLayout.getTabAt(2)
                        ?.getOrCreateBadge()?.apply {
                            setHorizontalOffset(DensityUtils.dpToPx(this@TaskCenterActivity, -9f))
                            setVerticalOffset(DensityUtils.dpToPx(this@TaskCenterActivity, 4f))
                            setBackgroundColor(0xFFFF0000.toInt())
                        }
                } else {
                    tabLayout.getTabAt(2)?.removeBadge()
                }
            } else {
                // When pauseLive is false, all three tabs take the l() path regardless of the
                // flags.
                tabLayout.getTabAt(0)?.removeBadge()
                tabLayout.getTabAt(1)?.removeBadge()
                tabLayout.getTabAt(2)?.removeBadge()
            }
        }
    }

    private fun initViews() {

        this.rbLoadingView = RBLoadingView(this, null)
        this.rbLoadingView = findViewById(R.id.task_activity_loadingView)
        this.rbLoadingView.showLoadingState()
        ivBack = findViewById(R.id.biz_activity_iv_top_back)
        tvTitle = findViewById(R.id.biz_activity_tv_title)
        tvTitle.text = AppInit.getString3(60390)
        tvPoint = findViewById(R.id.task_activity_top_tv_point)
        tvMyPoint = findViewById(R.id.task_activity_top_tv_my_point)
        tvMall = findViewById(R.id.task_activity_top_tv_mall)

        // Shows getNextSyncTime as text. onResumeAgain repeats this read.
        tvPoint.text =ModuleManager.getInstance()
            .getModule(TimestampStore::class.java)
            .nextSyncTime
            .toString()
        tvMyPoint.text = AppInit.getString3(60407)
        tvMall.text = AppInit.getString3(60408)
        tabLayout = findViewById(R.id.task_activity_tabLayout)
        vp2 = findViewById(R.id.task_activity_vp2)
        vp2.setFadingEdgeLength(0)
        vp2.setHorizontalFadingEdgeEnabled(false)
    }

    private fun bindClickListeners() {
        ivBack.setOnClickListener(this)
        tvMall.setOnClickListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // A missing extra yields 0, which never matches, so an intent without it does nothing
            // here.
            val options = intent.getIntExtra(
                AppInit.getString3(30619),
                0
            )
            if (options == 80800) {
                // If bindAdCompletionUpdater was never called, the intent is ignored.
                if (adCompletionUpdater != null) {
                    adCompletionUpdater?.showDialog(this)
                }
            }
        }
    }
}

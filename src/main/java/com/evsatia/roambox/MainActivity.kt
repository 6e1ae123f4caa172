/*
 * Hosts a tabbed ViewPager2 linked to a TabLayout, plus a floating check-in image animated by
 * ShakeAnimator. onPageCreate builds the views, then registers observers, then calls fetchData.
 * The session LiveData sends numbered events to onSessionEvent, which opens dialogs, shows the
 * float image or refreshes the last tab's icon. Tapping the float shows a loading dialog and calls
 * viewModel.observeResult. The state observer then dismisses that dialog and shows either a
 * check-in TaskDialog or a toast. Two back presses within 1500 ms finish every stacked activity
 * and kill the process.
 */
package com.evsatia.roambox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.callback2.ActivityCallback
import app.ui.dialog.LoadingDialog
import app.ui.dialog.TaskDialog
import app.ui.dialog.UpdateDialog
import h.q.b.n.x.shake.ShakeAnimator
import app.core.base.dialog.notice.NoticeDialog
import app.core.base.dialog.notice.data.NoticeRepository
import app.event.SharedViewModelBean
import app.base.activity.PortraitActivity
import app.module.ModuleManager
import app.stack.ActivityStack
import app.lang.AppInit
import app.util.ToastHelper
import ui.viewpager.ViewPagerHelper
import app.home.tabs.MainPagerAdapter
import app.home.tabs.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsatia.roamboxpro.R

class MainActivity : PortraitActivity(), View.OnClickListener, TaskDialog.OnCheckInListener {

    companion object Launcher {
        /**
         * The index travels as an extra; when this activity is reused, onNewIntent reads it back
         * through viewModel.getIntentIndex.
         */
        fun start(activity: Activity, index: Int) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra(AppInit.getString3(30284), index)
            activity.startActivity(intent)
        }
    }

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so every call
     * here shares one instance.
     */
    val viewModel: MainViewModel by lazy { ViewModelProvider(this).get(MainViewModel::class.java) }
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout

    lateinit var adapter: MainPagerAdapter
    lateinit var updateDialog: UpdateDialog
    lateinit var noticeDialog: NoticeDialog
    lateinit var loadingDialog: LoadingDialog
    lateinit var tabLayoutMediator: TabLayoutMediator
    var floatCheckInImage: ImageView? = null
    lateinit var animFloatCheckIn: ShakeAnimator
    lateinit var checkInDialog: TaskDialog
    /**
     * Filled by the mediator callback in initViews in position order, so the last entry is the
     * last tab, which refreshTabIcons depends on.
     */
    var tabs: MutableList<TabLayout.Tab> = ArrayList()
    /**
     * Starts at -1 and is overwritten by every updateFloatVisibility call; while it holds 99,
     * event 20002 does not show the float.
     */
    var checkInState = -1
    /**
     * Starts at 0, so the first back press is always far past the 1500 ms window and only shows
     * the toast.
     */
    var backTime = 0L

    /**
     * Ids 20000 to 20002 act only when data is true, 20003 and 20004 refresh the tab icons
     * regardless of data, and any other id is ignored.
     */
    fun onSessionEvent(event: SharedViewModelBean<Boolean>) {
        when (event.eventId) {
            20000 -> {
                if (event.data == true) {
                    val account = viewModel.getAccount()
                    updateDialog = UpdateDialog(this, account)
                    updateDialog.show()
                }
            }
            20001 -> {
                if (event.data == true && NoticeRepository.instance.hasItems()) {
                    noticeDialog = NoticeDialog(this, NoticeRepository.instance.getItemList())
                    noticeDialog.show()
                }
            }
            20002 -> {
                if (event.data == true && checkInState != 99) {
                    updateFloatVisibility(-1, 0, true)
                }
            }
            20003 -> {
                refreshTabIcons()
            }
            20004 -> {
                refreshTabIcons()
            }
        }
    }

    /**
     * Does nothing while tabs is empty; otherwise only the last tab changes, getting the tip
     * selector when isReady is true and its normal icon otherwise.
     */
    fun refreshTabIcons() {
        if (tabs.size > 0) {
            val tab = tabs[tabs.size - 1]
            val resId = if (viewModel.isReady(baseApp)) {
                R.drawable.selector_app_main_me_tip
            } else {
                getTabIcon(tabs.size - 1)
            }
            tab.setIcon(resId)
        }
    }

    /**
     * Called by the TaskDialog built in the state observer, which receives this activity through
     * setCallback.
     */
    override fun onCheckIn() {
        val interstitial = ModuleManager.getInstance().getModule(ActivityCallback::class.java)
        interstitial.loadAd(this)
    }

    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    override fun isSecure(): Boolean {
        return true
    }

    override fun onBackPressedDefault() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11200 ms (1200
        // ms later) exits, while one at 11600 ms shows the toast again and restarts the window.
        if (System.currentTimeMillis() - backTime <= 1500) {
            ActivityStack.finishOthers(this)
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
        } else {
            Toast.makeText(this, AppInit.getString3(60002), Toast.LENGTH_SHORT).show()
            backTime = System.currentTimeMillis()
        }
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // initViews must run first because the observers use floatCheckInImage and
        // animFloatCheckIn, which are assigned there.
        initViews()
        bindObservers()
        fetchData()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // animFloatCheckIn is lateinit, so this expects onPageCreate to have run initViews.
        animFloatCheckIn.stop()
    }

    override fun onPageHidden() {
        super.onPageHidden()
        // Only a visible float is paused; a hidden one keeps its animator state.
        if (floatCheckInImage?.visibility == View.VISIBLE) {
            animFloatCheckIn.pause()
        }
    }

    override fun onPageShown() {
        super.onPageShown()
        // A visible float resumes animating only while isVipActive is true; otherwise it is
        // hidden.
        floatCheckInImage?.apply {
            if (visibility == View.VISIBLE) {
                if (viewModel.isVipActive()) {
                    animFloatCheckIn.resume()
                } else {
                    visibility = View.GONE
                }
            }
        }
        refreshTabIcons()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        viewModel.openActivity(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // viewPager and tabLayoutMediator are lateinit, so nothing is touched before the page has
        // been created.
        if (isCreated()) {
            val index = viewModel.getIntentIndex(intent)
            // With the mediator attached and a valid index, the tab id is mapped to a position
            // through indexOfOrZero; otherwise the first tab is shown and the session is refreshed
            // again. Both jumps skip smooth scrolling.
            if (tabLayoutMediator.isAttached() && viewModel.isValidIndex(index)) {
                val position = viewModel.indexOfOrZero(MainPagerAdapter.loadTabIds(), index)
                viewPager.setCurrentItem(position, false)
            } else {
                viewPager.setCurrentItem(0, false)
                fetchData()
            }
        }
    }

    /**
     * Example: if loadTabIds returned [0, 2, 999], position 1 reads id 2 and gets the video
     * selector. An id outside 0, 1, 2 and 999 throws, and so does a position past the list's end.
     */
    fun getTabIcon(index: Int): Int {
        val id = MainPagerAdapter.loadTabIds()[index]
        return when (id) {
            0 -> R.drawable.selector_app_main_manga
            1 -> R.drawable.selector_app_main_gallery
            2 -> R.drawable.selector_app_main_video
            999 -> R.drawable.selector_app_main_me
            else -> throw IndexOutOfBoundsException()
        }
    }

    fun fetchData() {
        // Results do not come back here but through the observeSession observer registered in
        // bindObservers.
        viewModel.clearSession(baseApp)
    }

    fun bindObservers() {
        floatCheckInImage?.setOnClickListener(this)
        // If observeSession returns null, no session observer is registered and onSessionEvent is
        // never called. Both observers stop with this activity's lifecycle.
        viewModel.observeSession(baseApp)?.observe(this) { event ->
            onSessionEvent(event)
        }
        viewModel.getState().observe(this) { state ->
            if (::loadingDialog.isInitialized) {
                loadingDialog.dismiss()
            }
            if (state) {
                // Passing animate false always hides the float and pauses its animation before the
                // dialog opens.
                updateFloatVisibility(0, 0, false)
                val rewards = viewModel.getPrefs()

                checkInDialog = TaskDialog(this, 1)
                checkInDialog.setTitle(AppInit.getString3(60056))
                checkInDialog.setTip(AppInit.getString3(60057))
                // A null rewards value passes null icon and reward values to the dialog.
                checkInDialog.setIconUrl(rewards?.rewardIcon)
                checkInDialog.setReward(rewards?.rewardName)
                checkInDialog.setCallback(this)
                checkInDialog.show()
            } else {
                val message = viewModel.getAccountInfo()
                // serverType 1900 and 102 each pick their own message; any other value, or a null
                // account info, falls to the default.
                val tip = when (message?.serverType) {
                    1900 -> AppInit.getString3(60423)
                    102 -> AppInit.getString3(60424)
                    else -> AppInit.getString3(60425)
                }
                ToastHelper.showToast(this, tip)
            }
        }
    }

    fun initViews() {
        viewPager = findViewById(R.id.app_activity_view_page2_main)
        tabLayout = findViewById(R.id.app_activity_tab_layout_tab)
        floatCheckInImage = findViewById(R.id.app_activity_img_float_check_in)
        viewPager.offscreenPageLimit = 5
        // Swiping is disabled, so pages change only through the tabs or setCurrentItem.
        viewPager.isUserInputEnabled = false
        viewPager.fadingEdgeLength = 0
        viewPager.isHorizontalFadingEdgeEnabled = false
        ViewPagerHelper.disableOverScroll(viewPager)
        adapter = MainPagerAdapter(this)
        viewPager.adapter = adapter
        tabs.clear()
        // autoRefresh and smoothScroll are false, so tabs are built once from the adapter on
        // attach. tabs is cleared first so it matches the new tab set.
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, false, false) { tab, position ->
            tab.setIcon(getTabIcon(position))
            tabs.add(tab)
        }
        tabLayoutMediator.attach()

        // The layout must contain the float view, otherwise this throws.
        animFloatCheckIn = ShakeAnimator(floatCheckInImage!!)
    }

    /**
     * With animate true, a premium user gets the float hidden; others see it, and its animation is
     * resumed if paused or started if idle. With animate false it is always paused and hidden. A
     * missing view still records state.
     */
    fun updateFloatVisibility(state: Int, message: Int, animate: Boolean) {
        checkInState = state
        if (floatCheckInImage != null) {
            if (animate) {
                val premium = viewModel.isPremium()
                if (premium) {
                    animFloatCheckIn.pauseIfNotPaused()
                    floatCheckInImage?.visibility = View.GONE
                } else {
                    floatCheckInImage?.visibility = View.VISIBLE
                    if (animFloatCheckIn.isPaused()) {
                        animFloatCheckIn.resumeIfPaused()
                    } else if (!animFloatCheckIn.isRunning()) {
                        animFloatCheckIn.playOrResume()
                    }
                }
            } else {
                animFloatCheckIn.pauseIfNotPaused()
                floatCheckInImage?.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.app_activity_img_float_check_in -> {
                // Each tap creates a fresh dialog, which the state observer dismisses when the
                // result arrives.
                loadingDialog = LoadingDialog(this)
                loadingDialog.setLoadingText(AppInit.getString3(60083))
                loadingDialog.show()
                viewModel.observeResult()
            }
        }
    }

}

/*
 * Runs the splash screen: it starts the app's service setup, can show an invitation-code panel,
 * and then sends the user to the next screen. onPageCreate makes this activity the service
 * manager's listener and calls onAppCreate. The manager's onResult posts true to the view model's
 * status LiveData, and the observer on that LiveData calls onSessionChecked. That method starts
 * the open-ad SDK, sets the view model flags and hands off to navigateIfReady and
 * launchNextScreen, which pick a destination and finish. A code typed into the panel is stored as
 * the session token and verified, and a failed check clears the token again.
 */
package com.evsatia.roambox

import ad.splash.SplashAdManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.account.session.AccountManager
import app.base.activity.PortraitActivity
import app.config.AppConfig
import app.core.base.event.bus.EventBus
import app.core.base.event.bus.EventDispatcher
import app.home.state.VerifyViewModel
import app.init.AppInitializer
import app.lang.AppInit
import app.lifecycle.ConfigChangeWatcher
import app.module.ModuleManager
import app.module.api.ActivityLauncher
import app.net.bean.ResponseBean
import app.util.KeyboardVisibilityListener
import app.util.ToastHelper
import com.evsatia.module_me.ui.activity.LinkedActivity
import com.evsatia.roamboxpro.R
import com.evsatia.services_ad.ui.PAGOpenAdActivity

class SplashActivity : PortraitActivity(), AppInitializer.Listener, KeyboardVisibilityListener.Callback {
    /**
     * Set in onPageCreate; onResult subtracts it from the current time to report how long startup
     * took.
     */
    private var startTimeMillis: Long = 0//启动时间
    private lateinit var clInvitationCode: ConstraintLayout
    private lateinit var etInvitationCode: EditText
    private lateinit var tvExchange: TextView
    /**
     * Kept current by the KeyboardVisibilityListener callbacks; while it is true,
     * dispatchTouchEvent swallows touches.
     */
    private var keyboardShown = false

    /**
     * Lazy, so the provider is only queried on first use, after the activity exists;
     * ViewModelProvider(this) ties the view model to this activity.
     */
    private val viewModel: VerifyViewModel by lazy {
        ViewModelProvider(this).get(VerifyViewModel::class.java)
    }


    /** 获取 Application 实例 */
    private fun getRoamApp(): RoamApplication {
        return application as RoamApplication
    }

    /** 观察 VM 状态 */
    private fun observeViewModel() {
        // The emitted value is ignored, so any emission runs onSessionChecked.
        viewModel.getStatusLive().observe(this) {
            onSessionChecked()
        }
        // Carries the Boolean outcome of verifyCode and passes it to showResultMessage.
        viewModel.getResultView().observe(this) {
            showResultMessage(it)
        }
    }

    override fun isSecure(): Boolean {
        return false
    }

    /**
     * The body is empty, so whatever the base class does here is skipped.
     */
    override fun onBackPressedDefault() {
        return
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(R.layout.activitiy_splash)

        // The ad activity opens on top at once, and the setup below still runs underneath it.
        if (getBaseApp().isPrivacyAccepted() && !AppConfig.getInstance().isTestMode()) {//隐私已经同意并且非测试版直接去开屏
            startActivity(Intent(this, PAGOpenAdActivity::class.java))
        }

        startTimeMillis = System.currentTimeMillis()//启动时间
        EventBus.register(this)
        EventDispatcher.register(this)
        viewModel.openContact(this)


        //这里进行业务配置和初始化
        getRoamApp().serviceManager.setListener(this)
        viewModel.reset()
        val accepted = getRoamApp().serviceManager.isReady()
        // isReady picks onAppCreate's second argument, and openPrivacy runs only in the ready
        // branch.
        if (accepted) {
            getRoamApp().serviceManager.onAppCreate(getRoamApp(), true, true)
            viewModel.openPrivacy(this)
        } else {
            getRoamApp().serviceManager.onAppCreate(getRoamApp(), false, true)
        }
        // LiveData hands its latest value to an observer once it starts, so a status posted before
        // this line is still delivered.
        observeViewModel()

        clInvitationCode = findViewById(R.id.splash_cl_invitationcode)
        etInvitationCode = findViewById(R.id.splash_et_invitationcode)
        tvExchange = findViewById(R.id.splash_tv_exchange)
        etInvitationCode.hint = AppInit.getString3(60016)
        tvExchange.text = AppInit.getString3(60017)
        // The panel is shown only on first launch when the limit is off.
        if (getRoamApp().isFirstLaunch() && !AppConfig.getInstance().isLimitEnabled()) {
            clInvitationCode.visibility = View.VISIBLE
        } else {
            clInvitationCode.visibility = View.GONE
        }

        tvExchange.setOnClickListener { onExchangeClick(it) }
        etInvitationCode.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(etInvitationCode, this)
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (keyboardShown) {
            // The touch only hides the keyboard and is not passed to any view, so tapping a button
            // while the keyboard is up takes a second tap.
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            return true // 消费事件，阻止后续处理
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyboardShown() {
        keyboardShown = true
    }

    override fun onKeyboardHidden() {
        keyboardShown = false
    }

    /** 兑换码点击逻辑 */
    private fun onExchangeClick(v: View) {
        val code = etInvitationCode.text.toString()
        // An empty or whitespace-only code shows a toast and sends nothing.
        if (code.isBlank()) {
            ToastHelper.showToast(this, AppInit.getString3(60018))
        } else {
            // The token is stored before verification, and showResultMessage clears it if
            // verification fails.
            AccountManager.getInstance().setSessionToken(code)
            viewModel.verifyCode(code)
        }
    }

    /** 会话检查结果回调 */
    private fun onSessionChecked() {
        initSdk()
        // Both flags are set before navigateIfReady reads isPending.
        viewModel.markPending()
        viewModel.markFlagged()
        navigateIfReady()
    }

    /** 显示兑换结果提示 */
    private fun showResultMessage(statusFlag: Boolean) {
        // Picks the text id for the outcome; false also clears the token set in onExchangeClick.
        val resId = if (statusFlag) 60021 else 60019
        if (!statusFlag) {
            AccountManager.getInstance().setSessionToken(null)
        }
        ToastHelper.showToast(this, AppInit.getString3(resId))
    }

    override fun onReady() {
        viewModel.reset()
    }

    override fun onResult(result: ResponseBean<Boolean>?) {
        // Passes the elapsed milliseconds; for example, a start at 1000 and a current time of 3500
        // give 2500.
        viewModel.openDetailWithId(this, System.currentTimeMillis() - startTimeMillis)
        viewModel.setResult(result)
        // postValue can be called from any thread and delivers the value to the observer on the
        // main thread.
        viewModel.getStatusLive().postValue(true)
    }

    override fun onSaveState(outState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
       val onCreateStart = System.currentTimeMillis()
        // Cleared before super.onCreate runs the base class creation.
        ConfigChangeWatcher.instance.clearChanged()
        super.onCreate(savedInstanceState)
    }


    /** 根据当前 VM 状态决定是否进入下一步 */
    private fun navigateIfReady(code: Int = 0) {
        // Navigates only when the view model is pending and not syncing; otherwise this does
        // nothing.
        if (viewModel.isPending() && !viewModel.isSyncing()) {
            launchNextScreen(code)
        }
    }

    /** 进入下一个页面逻辑 */
    private fun launchNextScreen(code: Int) {
        // Returns without navigating or finishing when the view model is not pending but is
        // flagged.
        if (!viewModel.isPending() && viewModel.isFlagged()) return

        // The first matching branch wins: ready goes to an activity, a feature uses its stored
        // codes, and anything else falls back to a fixed code.
        when {
            viewModel.isReadyToUse() -> {
                // Opens LinkedActivity, with a false extra under a looked-up key, when playing is
                // not allowed but the feature is enabled; otherwise opens MainActivity.
                val intent = if (!viewModel.canPlay() && viewModel.isEnabled()) {
                    viewModel.openAgreement(this)
                    Intent(this, LinkedActivity::class.java).apply {
                        putExtra(AppInit.getString3(30604), false)
                    }
                } else {
                    Intent(this, MainActivity::class.java)
                }
                startActivity(intent)
            }

            viewModel.hasFeature() -> {
                val primary = viewModel.getPrimaryCode()
                val secondary = viewModel.getSecondaryCode()
                // The secondary code is passed before the primary one, and only the secondary code
                // is used to launch.
                viewModel.openPageWithIds(this, secondary, primary)
                ModuleManager.getInstance().getModule(ActivityLauncher::class.java).launchActivity(this, secondary)
            }

            else -> {
                // The chosen code is used for both ids and for the launch.
                val code = if (viewModel.isSupported()) 133 else 130
                viewModel.openPageWithIds(this, code, code)
                ModuleManager.getInstance().getModule(ActivityLauncher::class.java).launchActivity(this, code)
            }
        }
        // Every branch that reaches the when ends here, so the splash screen is removed from the
        // back stack.
        finish()
    }

    private fun initSdk() {
        SplashAdManager.instance.initOpenAd(getRoamApp())
    }

    /** 启动页入口(可带额外数据) */
    companion object Launcher {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, SplashActivity::class.java).apply {
                // With NEW_TASK, this flag clears the existing task, so the splash becomes its
                // only activity.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        /**
         * Records the three values and then starts the splash without the task-clearing flags that
         * launch uses.
         */
        fun launchWithData(activity: Activity, data1: String, data2: String, data3: String) {
            recordData1(data1)
            recordData2(data2)
            recordData3(data3)
            activity.startActivity(Intent(activity, SplashActivity::class.java))
        }

        private fun recordData1(data: String) {
        }

        private fun recordData2(data: String) {
        }

        private fun recordData3(data: String) {
        }

    }

}

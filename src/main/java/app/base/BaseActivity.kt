/*
 * Base screen that gates its lifecycle hooks on a page-enabled flag, measures how long each visit
 * lasts, and finishes the whole stack when a finish broadcast arrives. Each Android lifecycle
 * callback calls super first, then returns early when isPageEnabled is false, otherwise forwards
 * to an open onPage hook for subclasses. While resumed it registers a FinishReceiver on the filter
 * built in onCreate and unregisters it in onPause. Resume and pause timestamps are shared by
 * recordResumeTime, recordPauseTime and calcStayDuration, which report each visit through
 * onPageStay.
 */
package app.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import app.lang.AppInit
import app.module.ModuleManager
import app.module.activity.ActivityModule
import app.module.api.ActivityLauncher
import app.stack.ActivityStack
import app.stack.StackActivity
import app.ui.dialog.InvitationPresenter
import app.util.StayTimer

abstract class BaseActivity : StackActivity() {

    lateinit var barColor: InvitationPresenter
    /**
     * Set in onResume and unregistered in onPause; null until the first enabled resume.
     */
    private var finishReceiver: BroadcastReceiver? = null
    private var resumeTime: Long = 0
    private var pauseTime: Long = 0
    private var exitFlag: Boolean = false
    /**
     * Picks onFirstResume for the first enabled resume and onResumeAgain for every later one.
     */
    private var firstResume: Boolean = true
    /**
     * Once false it becomes true again only through the exit-flag path in isPageEnabled.
     */
    private var pageEnabled: Boolean = true
    private var created: Boolean = false
    lateinit var filter: IntentFilter

    val baseApp: BaseApplication
        @JvmName("baseApplication") get() = application as BaseApplication

    fun getBaseApp(): BaseApplication = baseApp

    val isCreated: Boolean
        @JvmName("created") get() = created

    fun isCreated(): Boolean = created

    abstract fun isSecure(): Boolean

    open fun onPageCreate(savedInstanceState: Bundle?) {}

    open fun onPageDestroy() {}

    // Disables the page after a configuration change unless an exit was requested and the timer ran out
    fun isPageEnabled(): Boolean {
        if (baseApp.configManager.changed) {
            pageEnabled = false
        }
        // Any other case resets StayTimer, so each lifecycle check restarts its count.
        if (exitFlag && StayTimer.getInstance().count() <= 0) {
            pageEnabled = true
        } else {
            StayTimer.getInstance().reset()
        }
        return pageEnabled
    }

    fun recordPauseTime() {
        pauseTime = System.currentTimeMillis()
    }

    fun recordResumeTime() {
        // Zero means no visit is open; otherwise the open visit is reported before a new one
        // starts.
        if (resumeTime != 0L) {
            if (pauseTime <= 0) {
                pauseTime = System.currentTimeMillis()
            }
            onPageStay(resumeTime, pauseTime, calcStayDuration())
        }
        resumeTime = System.currentTimeMillis()
    }

    open fun onPageStay(resume: Long, pause: Long, duration: Long) {}

    fun setExitFlag() {
        exitFlag = true
    }

    open fun onPageStarted() {}

    open fun onPageStopped() {}

    open fun onPageHidden() {}

    open fun onPageShown() {}

    open fun onFirstResume() {}

    open fun onResumeAgain() {}

    open fun onPageRestart() {}

    inner class FinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            handleFinishAction(context, intent)
        }
    }

    fun resetTimes() {
        resumeTime = 0
        pauseTime = 0
    }

    /**
     * Example: resume 1000 and pause 4000 give 3000; both times are then zeroed, so a second call
     * returns 0.
     */
    fun calcStayDuration(): Long {
        if (resumeTime == 0L) return 0
        if (pauseTime == 0L) pauseTime = System.currentTimeMillis()
        val duration = pauseTime - resumeTime
        resetTimes()
        return duration
    }

    // Finishes all other activities and hands the result code to the launcher module
    open fun handleFinishAction(context: Context?, intent: Intent?) {
        if (TextUtils.isEmpty(intent?.action)) return
        if (TextUtils.equals(intent?.action, AppInit.getString3(30421))) {
            val activities = ActivityStack.getActivities()
            if (!activities.isEmpty()) {
                for (activity in activities) {
                    // This activity is skipped here and finished last, after the launcher module
                    // has been handed the code.
                    if (activity != this) activity.finish()
                }
            }
            // 126 is used when the extra is missing.
            val code = intent?.getIntExtra(AppInit.getString3(30422), 126) ?: 126
            ModuleManager.getInstance().getModule(ActivityLauncher::class.java).launchActivity(this, code)
            finish()
        }
    }

    override fun onBackPressed() {
        // A disabled page skips onBackPressedDefault, so subclass overrides of it do not run.
        if (!isPageEnabled()) {
            super.onBackPressed()
            return
        }
        onBackPressedDefault()
    }

    open fun onBackPressedDefault() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barColor = InvitationPresenter()
        filter = IntentFilter()
        filter.addAction(AppInit.getString3(30421))
        filter.addCategory("android.intent.category.DEFAULT")
        if (isSecure()) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // A restored instance starts disabled and goes to ActivityModule instead of onPageCreate,
        // leaving created false.
        if (savedInstanceState != null) pageEnabled = false
        if (!isPageEnabled()) {
            ModuleManager.getInstance().getModule(ActivityModule::class.java).onActivityCreated(this)
            return
        }
        onPageCreate(savedInstanceState)
        created = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isPageEnabled()) return
        onPageDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (!isPageEnabled()) return
        recordPauseTime()
        // Arguments are read left to right, so resumeTime and pauseTime are passed before
        // calcStayDuration zeroes them.
        onPageStay(resumeTime, pauseTime, calcStayDuration())
        finishReceiver?.let { unregisterReceiver(it) }
        onPageHidden()
    }

    override fun onRestart() {
        super.onRestart()
        if (!isPageEnabled()) return
        onPageRestart()
    }

    override fun onResume() {
        super.onResume()
        if (!isPageEnabled()) return
        recordResumeTime()
        finishReceiver = FinishReceiver()
        // Not exported, so only broadcasts from this app reach it.
        registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        onPageShown()
        if (firstResume) {
            onFirstResume()
            firstResume = !firstResume
        } else {
            onResumeAgain()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!isPageEnabled()) return
        onPageStarted()
    }

    override fun onStop() {
        super.onStop()
        if (!isPageEnabled()) return
        onPageStopped()
    }
}

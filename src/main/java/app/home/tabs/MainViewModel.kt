/*
 * Gives the main screen access to shared singletons. observeResult pushes TaskRepository's sign
 * detail into an observable that getState returns. The three StartupTasks methods each call
 * initLiveData with the application while startup is unfinished, and only then read liveData, call
 * start2 or call canProceed.
 */
package app.home.tabs

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import app.base.BaseApplication
import app.config.AppConfig
import app.event.SharedViewModelBean
import app.event.nav.ActivityNav
import app.lang.AppInit
import app.lifecycle.AppUpdateChecker
import app.net.bean.FailureBean
import app.rewards.task.TaskRepository
import app.startup.StartupTasks
import app.user.UserManager
import common.livedata.ObservableValue

/**
 * 主页面 ViewModel
 */
class MainViewModel : ViewModel() {


    private val backing = ObservableValue<Boolean>()

    /**
     * state is the same object as backing, so values posted by observeResult reach observers of
     * getState.
     */
    private val state = backing

    fun isValidIndex(index: Int) = index != -1

    /**
     * A missing intent and a missing extra both yield -1, which isValidIndex rejects.
     */
    fun getIntentIndex(intent: Intent?) = intent?.getIntExtra(AppInit.getString3(30284), -1) ?: -1

    fun observeResult() {
        TaskRepository.instance.loadSignDetail {
            backing.postValue(it)
        }
    }

    fun observeSession(app: BaseApplication): ObservableValue<SharedViewModelBean<Boolean>> {
        val sv = StartupTasks.instance
        if (!sv.finished) {
            sv.initLiveData(app)
        }
        return sv.liveData!!
    }

    fun clearSession(app: BaseApplication) {
        val sv = StartupTasks.instance
        if (!sv.finished) sv.initLiveData(app)
        // start2 runs after initLiveData when startup is unfinished, so the live data exists
        // before it starts.
        sv.start2()
    }

    fun isReady(app: BaseApplication): Boolean {
        val sv = StartupTasks.instance
        if (!sv.finished) {
            sv.initLiveData(app)
        }
        return sv.canProceed()
    }

    fun getAccount() = AppUpdateChecker.instance.config


    fun getPrefs() = TaskRepository.instance.currentTask


    fun getAccountInfo(): FailureBean? {
        return TaskRepository.instance.lastError
    }

    fun isPremium(): Boolean {
        // Both the config limit switch and VIP status must be true.
        return AppConfig.getInstance().isLimitEnabled() && UserManager.getInstance().isVip()
    }
    /**
     * Example: [0, 2, 999] with value 2 gives 1, and value 5 falls back to 0.
     */
    fun indexOfOrZero(data: List<Int>, value: Int) = data.indexOf(value).takeIf { it != -1 } ?: 0


    fun isVipActive(): Boolean {
        // Returns TaskRepository's needsSignPrompt, not a UserManager value.
        return TaskRepository.instance.needsSignPrompt()
    }

    fun getState(): ObservableValue<Boolean> {
        return state
    }

    fun openActivity(context: Activity) {
        ActivityNav.openRoute(context, AppInit.getString3(30159))
    }

}

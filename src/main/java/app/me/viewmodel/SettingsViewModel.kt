/*
 * Supplies the settings screen with its entry list and drives backend sign-out through the
 * LoginApi module. requestBackendSignOut hands the logout response to onBackendSignOutResult,
 * which waits about a second and then posts the success flag to an observable value that the
 * screen watches. Item styling follows AppConfig's limit flag, read anew on each build.
 */
package app.me.viewmodel

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.BaseApplication
import app.config.AppConfig
import app.login.LoginApi
import app.me.MeDrawables
import app.module.ModuleManager
import app.net.bean.ResponseBean
import app.userdata.entity.SettingsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel() {

    private val signOutStatusLiveData = common.livedata.ObservableValue<Boolean>()

    private var settingsItems: MutableList<SettingsEntity>? = null

    private fun getSettingsItemStyle(): Int {
        return if (isVipMember) MeDrawables.vipItemStyle else MeDrawables.defaultItemStyle
    }

    fun getSignOutStatus(): common.livedata.ObservableValue<Boolean> {
        return signOutStatusLiveData
    }

    val isVipMember: Boolean
        get() = AppConfig.getInstance().isLimitEnabled

    /**
     * Each call makes a fresh list, keeps it in settingsItems and returns it. The entries carry
     * ids 0, 1, 3, 4 and 5, and only entry 5 has a subtitle.
     */
    fun buildSettingsItems(): ArrayList<SettingsEntity> {
        val arrayList = ArrayList<SettingsEntity>()
        settingsItems = arrayList
        arrayList.add(SettingsEntity(0, app.lang.AppInit.getString3(60320), null, getSettingsItemStyle()))
        arrayList.add(SettingsEntity(1, app.lang.AppInit.getString3(60324), null, getSettingsItemStyle()))
        arrayList.add(SettingsEntity(3, app.lang.AppInit.getString3(60304), null, getSettingsItemStyle()))
        arrayList.add(SettingsEntity(4, app.lang.AppInit.getString3(60317), null, getSettingsItemStyle()))
        arrayList.add(SettingsEntity(5, app.lang.AppInit.getString3(60336), app.lang.AppInit.getString3(30617), getSettingsItemStyle()))
        return arrayList
    }

    /**
     * Asks the LoginApi module on every call, so the answer reflects the module's current state
     * rather than a cached flag.
     */
    fun checkBackendSignedIn(app: BaseApplication): Boolean {
        return ModuleManager.getInstance().getModule(LoginApi::class.java).isSignedIn()
    }

    private fun onBackendSignOutResult(responseBean: ResponseBean<Boolean>) {
        // The result is published after a one second delay on either path
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            // Off the main thread, this sleep blocks whichever thread delivered the callback until
            // the value is posted.
            Thread.sleep(1000)
            signOutStatusLiveData.postValue(responseBean.isSuccess)
        } else {
            // On the main thread the wait moves to an IO coroutine so the UI isn't blocked, and
            // the response outcome is posted.
            viewModelScope.launch(Dispatchers.IO) {
                delay(1000)
                signOutStatusLiveData.postValue(responseBean.isSuccess)
            }
        }
    }

    /**
     * The logout callback may arrive on any thread; onBackendSignOutResult checks which thread it
     * is on and picks how to wait.
     */
    fun requestBackendSignOut() {
        ModuleManager.getInstance().getModule(LoginApi::class.java).requestLogout { result ->
            onBackendSignOutResult(result)
        }
    }
}

/*
 * Holds two LiveData flags that report whether account requests succeeded, and opens pages through
 * ActivityNav using keys from AppInit.getString3. Both request methods first call
 * AccountManager.register(), which passes the shared instance to
 * DataManagerRegistry.registerDataManager. Each callback then writes isSuccess with postValue,
 * which can be called from any thread.
 */
package app.account.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.session.AccountManager
import app.base.BaseApplication
import app.event.nav.ActivityNav
import app.lang.AppInit

/**
 * 登录页面ViewModel
 */
class LoginViewModel : ViewModel() {
    // 注册结果
    val registerResult = MutableLiveData<Boolean>()

    // 登录结果
    val loginResult = MutableLiveData<Boolean>()

    fun openRegisterAgreement(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30174))
    }

    fun openLoginHelp(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30175))
    }

    fun openForgotPassword(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30173))
    }

    fun initSdk(app: BaseApplication) {
        ActivityNav.setupApp(app)
    }

    /**
     * 发起账号请求，并把是否成功写入 registerResult
     */
    fun loginByPhone() {
        // Sends the bind request with AccountManager's current sessionToken and lockHolder, so
        // both must be set before this call. AccountManager updates its login flag before this
        // callback runs.
        AccountManager.register().loginByPhone { result ->
            registerResult.postValue(result.isSuccess)
        }
    }

    /**
     * The step after a successful id login: the session just opened logs in (as at start-up),
     * and the outcome goes to loginResult.
     */
    fun confirmLogin() {
        // A failure with a nonzero serverType still leaves AccountManager's login flag set, though
        // loginResult receives false.
        AccountManager.register().uploadDeviceInfo { result ->
            loginResult.postValue(result.isSuccess)
        }
    }

    fun openLoginAgreement(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30172))
    }
}

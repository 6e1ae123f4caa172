package service.login

import android.app.Activity
import android.content.Intent
import app.base.BaseApplication
import app.module.Module

/**
 * Opens the login module's screens (implemented by login.bridge.LoginNavigator).
 */
interface LoginNavigation : Module {
    fun openLogin(activity: Activity)
    fun handleThirdLogin(app: BaseApplication, type: Int, thirdLoginId: String)
    fun launchIntent(activity: Activity, intent: Intent)
    fun openUserInfo(activity: Activity)
    fun openLoginWithType(activity: Activity, type: Int)
    fun openUserInfoForResult(activity: Activity, requestCode: Int, type: Int)

    // The same steps under the names other modules call.
    fun navigateToLogin(activity: Activity) = openLogin(activity)
    fun exitToLogin(activity: Activity) = openLogin(activity)
    fun startLogin(activity: Activity, type: Int) = openLoginWithType(activity, type)
    fun navigate(activity: Activity, intent: Intent) = launchIntent(activity, intent)
    fun linkAccount(app: BaseApplication, type: Int, thirdLoginId: String) = handleThirdLogin(app, type, thirdLoginId)
    fun startLoginForResult(activity: Activity, requestCode: Int, type: Int) = openUserInfoForResult(activity, requestCode, type)
}

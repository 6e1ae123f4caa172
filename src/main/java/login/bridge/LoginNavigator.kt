/*
 * Opens the login and user-info screens for other modules through the LoginNavigation and
 * ActivityLauncher interfaces. Most methods build an explicit Intent for Login2Activity or
 * UserInfoActivity, may add type as an int extra under a key from AppInit.getString3, and start it
 * from the given activity. handleThirdLogin instead hands the result to LoginErrorHandler, and
 * launchIntent starts the caller's intent as given.
 */
package login.bridge

import android.app.Activity
import android.content.Intent
import app.base.BaseApplication
import app.lang.AppInit
import app.login.errors.LoginErrorHandler
import app.module.api.ActivityLauncher
import com.evsatia.services_login.newv.Login2Activity
import com.evsatia.services_login.ui.UserInfoActivity
import service.login.LoginNavigation

/**
 * 登录模块桥接层
 *
 * 职责：
 * - 桥接登录模块与其他模块之间的通信
 * - 实现导航接口（LoginNavigation）
 * - 实现启动器接口（ActivityLauncher）
 */
class LoginNavigator : LoginNavigation, ActivityLauncher {
    /**
     * Adds no extra, so the login screen gets no type value.
     */
    override fun openLogin(activity: Activity) {
        val intent = Intent(activity, Login2Activity::class.java)
        activity.startActivity(intent)
    }

    override fun handleThirdLogin(app: BaseApplication, type: Int, thirdLoginId: String) {
        LoginErrorHandler.handleThirdLoginResult(app, type, thirdLoginId) // 委托给LoginErrorHandler处理第三方登录结果
    }

    override fun launchIntent(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    override fun openUserInfo(activity: Activity) {
        val intent = Intent(activity, UserInfoActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * Uses the same key as the second extra in launchActivity.
     */
    override fun openLoginWithType(activity: Activity, type: Int) {
        val intent = Intent(activity, Login2Activity::class.java)
        intent.putExtra(AppInit.getString3(30475), type)
        activity.startActivity(intent)
    }

    /**
     * Only this method starts for a result, so the outcome returns to the calling activity's
     * onActivityResult with the given requestCode.
     */
    override fun openUserInfoForResult(activity: Activity, requestCode: Int, type: Int) {
        val intent = Intent(activity, UserInfoActivity::class.java)
        intent.putExtra(AppInit.getString3(30472), type)
        activity.startActivityForResult(intent, requestCode)
    }

    override fun launchActivity(activity: Activity, type: Int) {
        val intent = Intent(activity, Login2Activity::class.java)
        // Same screen as openLoginWithType; the login page reads the code under 30473 and the
        // entry mode under 30475, so it goes under both.
        intent.putExtra(AppInit.getString3(30473), type)
        intent.putExtra(AppInit.getString3(30475), type)
        activity.startActivity(intent)
    }
}

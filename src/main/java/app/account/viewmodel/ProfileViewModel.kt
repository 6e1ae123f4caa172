/*
 * Answers two status questions for the profile page and opens three pages through ActivityNav
 * using keys from AppInit.getString3. isLoggedIn registers the shared AccountManager. It is true
 * only when the login flag is set and UserManager holds a non-empty session key and token.
 */
package app.account.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.account.session.AccountManager
import app.config.AppConfig
import app.event.nav.ActivityNav
import app.lang.AppInit
import common.livedata.ObservableValue

/**
 * 个人中心页面ViewModel
 */
class ProfileViewModel : ViewModel() {
    // 个人中心页面信息
    val profileResult = ObservableValue<Boolean>()

    /**
     * 判断是否已登录
     */
    fun isLoggedIn(): Boolean = AccountManager.register().isLoggedIn()

    /**
     * Reads isSupported from the AppConfig singleton and nothing else.
     */
    fun isVipActive(): Boolean = AppConfig.getInstance().isSupported

    fun openContactUs(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30195))
    }

    fun openAccountSettings(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30197))
    }

    fun openProfileHelp(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30196))
    }
}

/*
 * Holds login-screen state and connects the screen to account, API and navigation helpers. Request
 * methods start an asynchronous call through AccountManager or ApiRepository. In the callback they
 * post the response's success flag into one of five ObservableValue sources, which the screen
 * observes through the matching getters. readEntryMode reads entryMode from the launching Intent,
 * and entryMode drives isSpecialMode. lastResultCode, assigned by callers, drives isLoginAllowed.
 * Each open*Page method passes a string looked up by id to ActivityNav.openPage.
 */
package app.login.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import app.account.session.AccountManager
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.config.AppConfig
import app.event.nav.ActivityNav
import app.lang.AppInit
import app.livedata.ObservableValue
import h.q.n.i.account.AccountStore
import app.module.ModuleManager
import app.subscription.SubscriptionApi
import app.user.UserManager
import com.evsatia.bizlibrary.net.data.zbeans.RBResponseBean

/**
 * 登录页 ViewModel
 *
 * 职责：
 * - 页面跳转管理
 * - 登录状态/结果管理
 */
class LoginViewModel : ViewModel() {
    /**
     * Each source is private and reachable only through its getter. Both refreshLoginState and
     * checkUserLogin post to loginResultSource, so an observer cannot tell which call produced a
     * value.
     */
    private val loginResultSource = ObservableValue<Boolean>()
    fun getLoginResult(): ObservableValue<Boolean> = loginResultSource
    private val signupResultSource = ObservableValue<Boolean>()
    fun getSignupResult(): ObservableValue<Boolean> = signupResultSource
    private val bindResultSource = ObservableValue<Boolean>()
    fun getBindResult(): ObservableValue<Boolean> = bindResultSource
    private val queryResultSource = ObservableValue<Boolean>()
    fun getQueryResult(): ObservableValue<Boolean> = queryResultSource
    private val unbindResultSource = ObservableValue<Boolean?>()
    fun getUnbindResult(): ObservableValue<Boolean?> = unbindResultSource
    private val userSession = AccountManager.getInstance()
    /**
     * Stays -1 until a caller assigns it, so isLoginAllowed returns false until then. Codes 0 and
     * 133 are the same ones LoginErrorHandler gives their own dialog.
     */
    var lastResultCode: Int = -1




    /**
     * 入口方式是否为特殊模式
     */
    fun isSpecialMode(): Boolean {
        return entryMode == 20000
    }

    /**
     * 用户是否允许继续登录(根据账号状态与错误码判断)
     */
    fun isLoginAllowed(): Boolean {
        return userSession.isValidAccount() &&
                (lastResultCode == 0 || lastResultCode == 133)
    }

    /**
     * 是否为VIP用户
     */
    fun isVipActive(): Boolean {
        val user: UserManager = UserManager.getInstance()
        return user.isVipActive()
    }

    /**
     * 查询账号管理器的未登录状态
     */
    val hasActiveSession: Boolean
        get() {
            // True when AccountManager reports the user as not logged in.
            return AccountManager.getInstance().isNotLoggedIn()
        }





    /**
     * 启动主App
     */
    fun launchAppLogin(app: BaseApplication) {
        ActivityNav.launchApp(app)
    }

    /**
     * 页面跳转操作
     */
    fun openPrivacyPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30178))
    }

    fun openServicePage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30163))
    }

    fun openHelpPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30190))
    }

    fun openFeedbackPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30191))
    }

    fun openAgreementPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30176))
    }

    fun openCancelPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30186))
    }

    fun openAccountPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30187))
    }

    fun openBindPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30180))
    }

    fun openUnbindPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30182))
    }

    fun openLoginPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30183))
    }

    fun openRegisterPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30177))
    }

    fun openCodePage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30188))
    }

    fun openSafetyPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30189))
    }

    fun openPhonePage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30181))
    }

    fun openMailPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30184))
    }

    fun openNamePage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30185))
    }

    fun openSmsPage(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30179))
    }


    /**
     * 本次login入口方式
     */
    var entryMode: Int = 0
        private set

    /**
     * 判断当前是否已登录
     */
    fun isLoggedIn(): Boolean {
        return userSession.hasCredentials()
    }


    /**
     * 判断是否有支持的第三方登录平台
     */
    fun isAppBindable(app: BaseApplication): Boolean {
        return AccountStore.getInstance().hasThirdLogins(app)
    }


    /**
     * 解析intent传递的入口方式
     */
    fun readEntryMode(intent: Intent?) {
        // A null Intent and a missing extra both leave entryMode at 0, which makes isSpecialMode
        // return false.
        entryMode = intent?.getIntExtra(AppInit.getString3(30475), 0)?:0
    }

    /**
     * 拉取支付订单并交给订阅模块处理
     */
    fun queryBoundAccounts(app: BaseApplication) {
        ApiRepository.fetchPayOrders(true) {
            // The subscription module receives the response before observers are notified.
            // queryResultSource receives only isSuccess, not the orders.
            ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
                .fetchSubscriptionList(0, it)
            queryResultSource.postValue(it.isSuccess)
        }
    }

    /**
     * 上报订阅数据并回传结果
     */
    fun submitThirdLogin(app: BaseApplication) {
        // Gathers the Google Pay JSON from the subscription module and two JSON strings from the
        // executor manager, then reports all three in one call. bindResultSource receives the
        // outcome.
        val gpJson =
            ModuleManager.getInstance().getModule(SubscriptionApi::class.java).getGooglePayJson()
        val appId: String = app.executorManager.getConversionJson()
        val secret: String = app.executorManager.getAttributionJson()
        ApiRepository.reportAttribution(appId, secret, gpJson) {
            bindResultSource.postValue(it.isSuccess)
        }
    }

    /**
     * A failed response posts nothing, so observers of signupResultSource get no value. On
     * success, a null data field posts false.
     */
    private fun onQueryIdBindResult(bean: RBResponseBean<Boolean>) {
        if (bean.isSuccess) {
            signupResultSource.postValue(bean.data == true)
        }
    }

    /**
     * 刷新用户配置
     */
    fun bindThirdAccount(app: BaseApplication) {
        ApiRepository.fetchNotifyConfig {
            // The config is applied before the flag is posted, so an observer reacting to
            // unbindResultSource runs after handleConfigData has returned.
            AppConfig.getInstance().handleConfigData(app, it)
            unbindResultSource.postValue(it.isSuccess)
        }
    }

    /**
     * 刷新登录状态
     */
    fun refreshLoginState() {
        userSession.refreshUserState {
            loginResultSource.postValue(it.isSuccess)
        }
    }

    /**
     * 查询ID绑定结果
     */
    fun unbindThirdAccount(username: Int, backendTokenId: String, url: String?, json: String?) {
        // Routes the result to onQueryIdBindResult, which feeds signupResultSource rather than
        // unbindResultSource.
        userSession.unbindAccount(username, backendTokenId, url, json, ::onQueryIdBindResult)
    }

    /**
     * 加载用户状态
     */
    fun checkUserLogin() {
        // This local variable shadows the userSession field but comes from the same
        // AccountManager.getInstance() call.
        val userSession: AccountManager = AccountManager.getInstance()
        userSession.loadUserState {
            loginResultSource.postValue(it.isSuccess)
        }
    }
}

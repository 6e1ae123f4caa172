/*
 * Holds the login flags and the saved third-party logins for a login page, and pairs each
 * asynchronous request with one ObservableValue that it posts to. Attribution reporting feeds
 * thirdLoginData, the notify-config fetch feeds visitorData, the pay-order fetch feeds loginData,
 * the visitor-status fetch feeds infoData and the id-bind query feeds bindData. Request methods
 * return at once, and their results arrive through callbacks using postValue. The is-prefixed
 * checks read current state synchronously from UserManager, AccountManager and AppConfig.
 * loadThirdLoginList reads saved logins from AccountStore and caches them once they are found.
 */
package app.login.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.account.session.AccountManager
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.config.AppConfig
import app.event.ActivityNav
import app.lang.AppInit
import app.livedata.ObservableValue
import h.q.n.i.account.AccountStore
import login.model.ThirdLoginInfo
import app.module.ModuleManager
import app.net.bean.ResponseBean
import app.subscription.SubscriptionApi
import app.user.UserManager

/**
 * 第三方登录ViewModel
 *
 * 负责处理第三方登录相关功能，包括：
 * 1. 支持的第三方登录类型管理
 * 2. 登录状态管理
 */
class ThirdPartyLoginViewModel : ViewModel() {
    /**
     * 信息数据（LiveData）
     */
    private val infoLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()
    val infoData: ObservableValue<Boolean>
        get() = infoLiveData

    /**
     * 绑定状态数据（LiveData）
     */
    private val bindLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()
    val bindData: ObservableValue<Boolean>
        get() = bindLiveData

    /**
     * 第三方登录状态数据（LiveData）
     */
    private val thirdLoginLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()
    val thirdLoginData: ObservableValue<Boolean>
        get() = thirdLoginLiveData

    /**
     * 第三方登陆状态数据（LiveData）
     */
    private val loginLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()
    val loginData: ObservableValue<Boolean>
        get() = loginLiveData

    /**
     * The getter body runs only when the property is accessed, which is after visitorLiveData
     * further down has been initialised.
     */
    val visitorData: ObservableValue<Boolean>
        get() = visitorLiveData

    /**
     * Returns UserManager's isVipActive flag unchanged.
     */
    fun isPrivacyAgreed(): Boolean {
        return UserManager.getInstance().isVipActive
    }

    /**
     * True when AccountManager reports stored credentials.
     */
    fun isLoggedIn(): Boolean {
        return repository.hasCredentials()
    }

    /**
     * Mirrors AppConfig's isSupported flag.
     */
    fun isAccountBound(): Boolean {
        return AppConfig.getInstance().isSupported
    }

    /**
     * 账户管理仓储
     */
    private val repository: AccountManager = AccountManager.getInstance()

    /**
     * 第三方登录列表
     */
    private var thirdLoginList: MutableList<ThirdLoginInfo> = ArrayList<ThirdLoginInfo>()


    /**
     * Written only by queryBindStatus.
     */
    private val visitorLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()

    /**
     * 使用第三方账号登录
     *
     */
    fun loginWithThirdParty( app: BaseApplication) {
        // Read before the request so the subscription module's JSON is sent along with the
        // conversion and attribution JSON from app.executorManager.
        val gpJson:String = ModuleManager.getInstance().getModule(SubscriptionApi::class.java).getGpJson()
        ApiRepository.reportAttribution(app.executorManager.getConversionJson(),app.executorManager.getAttributionJson(),gpJson
        ) {
            thirdLoginLiveData.postValue(it.isSuccess)
        }
    }

    private fun onQueryIdBindResult(result: ResponseBean<Boolean?>) {
        // Nothing is posted on failure; on success, null data posts false, the same as false data.
        if (result.isSuccess) {
            bindLiveData!!.postValue(result.data == true)
        }
    }

    fun queryBindStatus(app: BaseApplication) {
        // The config is applied before visitorData is posted, even when the response reports
        // failure.
        ApiRepository.fetchNotifyConfig {
            AppConfig.getInstance().handleConfigData(
                app,
                it
            );
            visitorLiveData!!.postValue(it.isSuccess)
        }
    }

    /**
     * 显示登录提示
     */
    fun showLoginTip(context: Activity) {
        // Shows the text AppInit returns for 30163 as a tip on the given Activity.
        ActivityNav.showTip(context, AppInit.getString3(30163))
    }

    /**
     * 加载第三方登录列表
     */
    fun loadThirdLoginList( app: BaseApplication): MutableList<ThirdLoginInfo> {
        // An empty list is not cached, so AccountStore is asked again on every call until it has
        // saved logins.
        if (!thirdLoginList.isEmpty()) {
            return thirdLoginList
        }
        if (AccountStore.getInstance().hasThirdLogins(app)) {
            // The field is replaced rather than filled, so an empty list returned by an earlier
            // call stays empty.
            thirdLoginList = AccountStore.getInstance().loadThirdLogins(app) as MutableList<ThirdLoginInfo>
        }
        return thirdLoginList
    }

    fun queryIdBind(
        accountId: Int,
        backendTokenId: String,
        model: String?,
        brand: String?
    ) {
        // Forwards all four values, and the result goes to onQueryIdBindResult.
        repository.queryIdBind(
            accountId,
            backendTokenId,
            model,
            brand
        ) { onQueryIdBindResult(it) }
    }


    // The bind query under the name the saved-login page calls.
    fun requestThirdLogin(type: Int, key: String, googleId: String?, facebookToken: String?) =
        queryIdBind(type, key, googleId, facebookToken)

    fun loadVisitorStatus() {
        // Posts infoData with the success flag and ignores the data payload.
        AccountManager.getInstance().fetchVisitorStatus(fun(
            result: ResponseBean<Boolean?>
        ) {
            infoLiveData!!.postValue(result.isSuccess)
        })
    }

    fun fetchLoginList(app: BaseApplication) {
        // Hands the result to the subscription module with 0 as its first argument before
        // loginData is posted.
        ApiRepository.fetchPayOrders(true
        ) { result ->
            ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
                .handlePayOrders(0, result)

            loginLiveData!!.postValue(result.isSuccess)
        }
    }

}

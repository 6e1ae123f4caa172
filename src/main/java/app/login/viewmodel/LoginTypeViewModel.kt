/*
 * Exposes five boolean observables for a login-type screen, each fed by one asynchronous request.
 * Attribution reporting feeds bindData, the notify-config fetch feeds loginData, the pay-order
 * fetch feeds thirdLoginData, the id-bind query feeds visitorData and visitor login feeds
 * infoData. Each request method only starts a call on ApiRepository or AccountManager and returns
 * at once, so values arrive later through postValue from the callbacks. loadLoginTypes builds a
 * fixed three-entry list once and hands back that same cached list afterwards.
 */
package app.login.viewmodel

import androidx.lifecycle.ViewModel
import app.account.session.AccountManager
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.config.AppConfig
import app.lang.AppInit
import app.livedata.ObservableValue
import app.login.LoginIcons
import app.login.LoginType
import app.module.ModuleManager
import app.net.bean.ResponseBean
import app.signup.model.SignupItemEntity
import app.subscription.SubscriptionApi

class LoginTypeViewModel : ViewModel() {
    /**
     * 信息数据（LiveData）
     */
    private val infoLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()
    /**
     * Posted by onVisitorLogin once loadVisitorStatus completes.
     */
    val infoData: ObservableValue<Boolean>
        get() = infoLiveData

    /**
     * 登录结果数据（LiveData）
     */
    private val bindLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()
    /**
     * Posted with the attribution report's success flag from loginWithThirdParty.
     */
    val bindData: ObservableValue<Boolean>
        get() = bindLiveData

    /**
     * ID绑定状态数据（LiveData）
     */
    private val visitorLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()
    /**
     * Posted only after a successful id-bind query, so a failed query leaves the last value in
     * place.
     */
    val visitorData: ObservableValue<Boolean>
        get() = visitorLiveData

    /**
     * 第三方登录状态数据（LiveData）
     */
    private val thirdLoginLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()
    /**
     * Posted by fetchLoginList after the pay orders are handled.
     */
    val thirdLoginData: ObservableValue<Boolean>
        get() = thirdLoginLiveData

    /**
     * 第三方登陆状态数据（LiveData）
     */
    private val loginLiveData: ObservableValue<Boolean> = ObservableValue<Boolean>()
    /**
     * Posted by queryBind after the config has been applied.
     */
    val loginData: ObservableValue<Boolean>
        get() = loginLiveData

    /**
     * 账户管理仓储
     */
    private val repository: AccountManager = AccountManager.getInstance()

    /**
     * 支持的登录信息类型列表
     */
    private val loginTypeList: MutableList<SignupItemEntity> = ArrayList<SignupItemEntity>()

    /**
     * 使用第三方账号登录
     *
     */
    fun loginWithThirdParty(app: BaseApplication) {
        // Read before the request so the subscription module's JSON goes out together with the
        // conversion and attribution JSON held by app.executorManager.
        val gpJson:String = ModuleManager.getInstance().getModule(SubscriptionApi::class.java).getGpJson()
        ApiRepository.reportAttribution(app.executorManager.getConversionJson(),app.executorManager.getAttributionJson(),gpJson
        ) {          bindLiveData.postValue(it.isSuccess)
        }
    }

    private fun onQueryIdBindResult(result: ResponseBean<Boolean?>) {
        // On success, both null and false data post false; for example, data = null gives false,
        // and only data = true gives true.
        if (result.isSuccess) {
            visitorLiveData!!.postValue(result.data == true)
        }
    }

    fun queryBind(app: BaseApplication) {
        // AppConfig receives the response before loginData is posted, and it receives it even when
        // isSuccess is false.
        ApiRepository.fetchNotifyConfig {
            AppConfig.getInstance().handleConfigData(
                app,
                it
            )
            loginLiveData!!.postValue(it.isSuccess)
        }
    }

    /**
     * 加载支持的登录信息类型列表
     *
     * @return 登录信息类型列表
     */
    fun loadLoginTypes(): MutableList<SignupItemEntity> {
        // Entries are added once per ViewModel, and callers get the mutable backing list itself,
        // so any change they make persists for later calls.
        if (!loginTypeList.isEmpty()) {
            return loginTypeList
        }

        // 初始化支持的登录信息类型
        loginTypeList.add(
            SignupItemEntity(
                0,
                LoginType.USERNAME,
                AppInit.getString3(30450),
                LoginIcons.USERNAME
            )
        )
        loginTypeList.add(
            SignupItemEntity(
                1, LoginType.MOBILE,
                AppInit.getString3(30451),
                LoginIcons.MOBILE
            )
        )

        loginTypeList.add(
            SignupItemEntity(
                2, LoginType.EMAIL,
                AppInit.getString3(60067),
                LoginIcons.EMAIL
            )
        )
        return loginTypeList
    }

    /**
     * 处理游客登录结果
     *
     * @param result 响应数据
     */
    private fun onVisitorLogin(result: ResponseBean<Boolean?>) {
        // Posts only whether the call succeeded and ignores the data payload.
        infoLiveData!!.postValue(result.isSuccess)
    }

    fun fetchLoginList(app: BaseApplication) {
        // Hands the result to the subscription module with 0 as its first argument before
        // thirdLoginData is posted.
        ApiRepository.fetchPayOrders(true
        ) { result ->
            ModuleManager.getInstance().getModule(SubscriptionApi::class.java)
                .handlePayOrders(0,result)
            thirdLoginLiveData!!.postValue(result.isSuccess)
        }
    }

    fun queryIdBind(
        accountId: Int,
        backendTokenId: String,
        model: String?,
        brand: String?
    ) {
        // Passes all four values through unchanged, and the result goes to onQueryIdBindResult.
        repository.queryIdBind(
            accountId,
            backendTokenId,
            model,
            brand
        ) { onQueryIdBindResult(it) }
    }

    /**
     * 游客登录
     */
    fun loadVisitorStatus() {
        // The anonymous function only forwards the response to onVisitorLogin.
        repository.visitorLogin(fun(
            result: ResponseBean<Boolean?>
        ) {
            this.onVisitorLogin(result)
        })
    }
}

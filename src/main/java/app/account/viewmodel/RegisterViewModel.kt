/*
 * Runs the attribution, bind, profile upload and order requests of the register page. Each outcome
 * is reported as a Boolean in one of four private ObservableValue fields, and each field has a
 * public alias that points at the same object. readIntent must run before isFromIntent, because
 * loginType stays 0 until then. Of all the responses, only the one in queryUserInfo is used beyond
 * its success flag.
 */
package app.account.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import app.account.session.AccountManager
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.event.nav.ActivityNav
import app.lang.AppInit
import app.module.ModuleManager
import app.subscription.SubscriptionApi
import com.evsatia.bizlibrary.net.data.zbeans.RBResponseBean
import common.livedata.ObservableValue
import model.account.AccountData

/**
 * 注册/绑定页面ViewModel
 */
class RegisterViewModel : ViewModel() {
    // 登录类型
    private var loginType: Int = 0

    // 用户登录结果
    private val userResult = ObservableValue<Boolean>()

    // 登录结果
    val loginResultAlias = userResult

    // 注册结果
    private val registerResult = ObservableValue<Boolean>()

    // 创建账号结果
    val registerResultAlias = registerResult

    // 绑定结果
    private val bindResult = ObservableValue<Boolean>()

    // 绑定结果
    val bindResultAlias = bindResult

    // 检查结果
    private val checkResult = ObservableValue<Boolean>()

    // 检查结果
    val checkResultAlias = checkResult

    fun openRegisterHelp(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30193))
    }

    fun openRegisterInfo(context: Activity) {
        ActivityNav.openPage(context, AppInit.getString3(30194))
    }

    fun initPayment(app: BaseApplication) {
        ActivityNav.setupApp(app)
    }

    /**
     * 上报订阅模块的 JSON 与应用信息，并把是否成功写入 bindResult
     */
    fun loginWithGoogle(app: BaseApplication) {
        // This JSON becomes the third argument, after the conversion and attribution JSON from the
        // application's executorManager.
        val gpJson = ModuleManager.getInstance().getModule(SubscriptionApi::class.java).toJson()
        val attr1 = app.executorManager.getConversionJson()
        val attr2 = app.executorManager.getAttributionJson()
        // Despite the method name, this sends attribution data, and bindResult gets only whether
        // the request succeeded.
        ApiRepository.reportAttribution(attr1, attr2, gpJson) { result ->
            bindResult.postValue(result.isSuccess)
        }
    }

    /**
     * 绑定用户账号
     */
    fun bindAccount() {
        // Passes onRegisterResult as the callback, so the bind outcome goes to userResult
        // (loginResultAlias), not registerResult.
        AccountManager.register().loginByPhone(::onRegisterResult)
    }

    /**
     * 判断登录类型是否为 1
     */
    fun isFromIntent(): Boolean {
        return loginType == 1
    }

    /**
     * 从 Intent 读取登录类型，没有 Intent 时为 0
     */
    fun readIntent(intent: Intent?) {
        // A missing Intent and a missing extra both give 0. For example, an extra of 1 makes
        // isFromIntent true, and 2 makes it false.
        loginType = intent?.getIntExtra(AppInit.getString3(30472), 0) ?: 0
    }

    /**
     * 设置结果值
     * @param result 响应结果
     */
    private fun onRegisterResult(result: RBResponseBean<Boolean>) {
        userResult.postValue(result.isSuccess)
    }

    /**
     * 上传用户账号信息
     * @param userInfo 用户信息对象
     */
    fun updateUserInfo(userInfo: AccountData.UserInfo) {
        // The outcome of the upload goes to registerResult, which is exposed as
        // registerResultAlias.
        ApiRepository.updateUserInfo(userInfo) { result ->
            registerResult.postValue(result.isSuccess)
        }
    }

    /**
     * 拉取订单，保存到订阅模块，并把是否成功写入 checkResult
     */
    fun queryUserInfo(app: BaseApplication) {
        // The whole response is saved into the subscription module under index 0 before
        // checkResult is posted, so saveItems also runs on failed responses.
        ApiRepository.fetchPayOrders(true) { result ->
            ModuleManager.getInstance().getModule(SubscriptionApi::class.java).saveItems(0, result)
            checkResult.postValue(result.isSuccess)
        }
    }
}

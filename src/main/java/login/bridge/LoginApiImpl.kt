/*
 * Implements LoginApi by forwarding each call to AccountManager.instance, except saveLogin, which
 * writes through AccountStore.getInstance(). The class holds no state, so every answer reflects
 * what those singletons hold at call time. queryStatus and requestLogout return nothing themselves
 * and deliver their results only through onResult.
 */
package login.bridge

import app.account.session.AccountManager
import app.base.BaseApplication
import h.q.n.i.account.AccountStore
import app.net.bean.ResponseBean
import app.user.LoginRequest
import service.login.LoginApi

/**
 * 登录相关 API 实现
 *
 * 职责：
 * - 实现 [LoginApi] 接口，为外部提供登录状态查询、账户管理等能力
 * - 桥接到底层账户系统（AccountManager / AccountStore）
 *
 * 设计要点：
 * - 无状态实现，所有操作委托给底层 Manager 类
 * - 方法签名与 [LoginApi] 接口一一对应
 */
class LoginApiImpl : LoginApi {
    override fun isNotLoggedIn(): Boolean = AccountManager.instance.isNotLoggedIn()
    override fun saveLogin(app: BaseApplication, uid: Int, userId: String, google: LoginRequest.GoogleInfoBean?, facebook: LoginRequest.FacebookInfoBean?) {
        AccountStore.getInstance().saveLogin(app, uid, userId, google, facebook) // 保存登录信息到账户存储
    }
    override fun hasCredentials(): Boolean = AccountManager.instance.hasCredentials()
    /**
     * The request comes from getLockHolder, not from a method named after LoginRequest.
     */
    override fun getLoginRequest(): LoginRequest = AccountManager.instance.getLockHolder()
    override fun queryStatus(onResult: (ResponseBean<Boolean>) -> Unit) {
        AccountManager.instance.queryStatus(onResult) // 通过回调返回结果
    }
    override fun isLoggedIn(): Boolean = AccountManager.instance.isLoggedIn()
    override fun isValidAccount(): Boolean = AccountManager.instance.isValidAccount()
    /**
     * Maps requestLogout onto AccountManager's logout and passes the callback unchanged.
     */
    override fun requestLogout(onResult: (ResponseBean<Boolean>) -> Unit) = AccountManager.instance.logout(onResult)
}

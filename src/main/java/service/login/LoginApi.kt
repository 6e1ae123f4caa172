package service.login

import app.base.BaseApplication
import app.module.Module
import app.net.bean.ResponseBean
import app.user.LoginRequest

/**
 * The log-in module's contract, as login.bridge.LoginApiImpl implements it and AppInitializer registers it.
 */
interface LoginApi : Module {
    fun isNotLoggedIn(): Boolean
    fun saveLogin(app: BaseApplication, uid: Int, userId: String, google: LoginRequest.GoogleInfoBean?, facebook: LoginRequest.FacebookInfoBean?)
    fun hasCredentials(): Boolean
    fun getLoginRequest(): LoginRequest
    fun queryStatus(onResult: (ResponseBean<Boolean>) -> Unit)
    fun isLoggedIn(): Boolean
    fun isValidAccount(): Boolean
}

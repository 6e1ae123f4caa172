package service.login

import app.base.BaseApplication
import app.module.Module
import app.net.bean.ResponseBean
import app.user.LoginRequest

/**
 * The login module's account state for other modules (implemented by login.bridge.LoginApiImpl).
 */
interface LoginApi : Module {
    fun isNotLoggedIn(): Boolean
    fun saveLogin(app: BaseApplication, uid: Int, userId: String, google: LoginRequest.GoogleInfoBean?, facebook: LoginRequest.FacebookInfoBean?)
    fun hasCredentials(): Boolean
    fun getLoginRequest(): LoginRequest
    fun queryStatus(onResult: (ResponseBean<Boolean>) -> Unit)
    fun isLoggedIn(): Boolean
    fun isValidAccount(): Boolean
    fun requestLogout(onResult: (ResponseBean<Boolean>) -> Unit)

    // The same state under the names other modules call.
    /** A visitor (no linked account): settings offers log-in instead of log-out. */
    fun isSignedIn(): Boolean = isNotLoggedIn()
    fun isReadyForUse(): Boolean = isLoggedIn()
    fun isAvailable(): Boolean = hasCredentials()
    fun isFeatureEnabled(): Boolean = isValidAccount()
    /** Buying in the store needs a logged-in account. */
    fun isStoreEnabled(): Boolean = isLoggedIn()
    /** A visitor: screens that offer paid features stay hidden. */
    fun isRestricted(): Boolean = isNotLoggedIn()
    /** A visitor (no linked account yet): linking one from the linked-accounts screen completes the account. */
    fun isRealNameVerified(): Boolean = isNotLoggedIn()
    fun linkAccount(app: BaseApplication, type: Int, token: String, google: LoginRequest.GoogleInfoBean?, facebook: LoginRequest.FacebookInfoBean?) =
        saveLogin(app, type, token, google, facebook)
    val request: LoginRequest
        get() = getLoginRequest()
}

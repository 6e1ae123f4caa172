package app.shared.social.facebook

import android.app.Activity
import app.lang.AppInit
import app.user.LoginRequest
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook login for the login and sign-up screens. [login] opens the Facebook login; the screen
 * passes every activity result to [callbackManager], which reports here.
 */
class FacebookLoginHelper(private val activity: Activity, private val callback: FacebookLoginCallback?) {

    interface FacebookLoginCallback {
        fun onFacebookLoginSuccess(facebookInfoBean: LoginRequest.FacebookInfoBean)
        fun showToast(message: String)
        fun showActivityToast(message: String)
        fun showToastIfNotNull(message: String?)
    }

    var callbackManager: CallbackManager? = CallbackManager.Factory.create()

    init {
        LoginManager.getInstance().registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val profile = Profile.getCurrentProfile()
                callback?.onFacebookLoginSuccess(LoginRequest.FacebookInfoBean().apply {
                    mId = result.accessToken.userId
                    nickname = profile?.name
                })
            }

            override fun onCancel() {
                callback?.showToast(AppInit.getString3(60081))
            }

            override fun onError(error: FacebookException) {
                callback?.showToastIfNotNull(error.message)
            }
        })
    }

    fun login() {
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    fun c() = login()
}

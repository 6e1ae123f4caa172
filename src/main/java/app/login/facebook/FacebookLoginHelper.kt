package app.login.facebook

import android.app.Activity
import app.user.LoginRequest
import com.facebook.CallbackManager

/**
 * The Facebook login helper (app.shared.social.facebook) under the name and callback names the
 * linked-accounts screen uses.
 */
class FacebookLoginHelper(activity: Activity, callback: FacebookLoginCallback) {

    interface FacebookLoginCallback {
        fun onFacebookInfo(facebookInfoBean: LoginRequest.FacebookInfoBean)
        fun showToast(message: String)
        fun showNotice(message: String)
        fun onLinkError(msg: String?)
    }

    private val helper = app.shared.social.facebook.FacebookLoginHelper(activity,
        object : app.shared.social.facebook.FacebookLoginHelper.FacebookLoginCallback {
            override fun onFacebookLoginSuccess(facebookInfoBean: LoginRequest.FacebookInfoBean) = callback.onFacebookInfo(facebookInfoBean)
            override fun showToast(message: String) = callback.showToast(message)
            override fun showActivityToast(message: String) = callback.showNotice(message)
            override fun showToastIfNotNull(message: String?) = callback.onLinkError(message)
        })

    val callbackManager: CallbackManager?
        get() = helper.callbackManager

    fun login() = helper.login()
}

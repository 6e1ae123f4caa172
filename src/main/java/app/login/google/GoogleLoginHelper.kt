package app.login.google

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task

/**
 * The Google sign-in helper (app.shared.social.google) under the name and callback names the
 * linked-accounts screen uses.
 */
class GoogleLoginHelper(activity: Activity, callback: GoogleLoginCallback) {

    interface GoogleLoginCallback {
        fun onGoogleAccount(account: GoogleSignInAccount)
        fun showToast(message: String)
        fun showNotice(message: String)
        fun onLinkError(msg: String?)
    }

    private val helper = app.shared.social.google.GoogleLoginHelper(activity,
        object : app.shared.social.google.GoogleLoginHelper.GoogleLoginCallback {
            override fun onGoogleSignInSuccess(account: GoogleSignInAccount) = callback.onGoogleAccount(account)
            override fun showToast(message: String) = callback.showToast(message)
            override fun showActivityToast(message: String) = callback.showNotice(message)
            override fun showToastIfNotNull(message: String?) = callback.onLinkError(message)
        })

    fun signIn() = helper.signIn()

    fun handleSignInResult(task: Task<GoogleSignInAccount>) = helper.handleSignInResult(task)
}

package app.shared.social.google

import android.app.Activity
import app.lang.AppInit
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

/**
 * Google sign-in for the login, sign-up and settings screens. [signIn] starts the account picker
 * for request code 1000; the screen hands the result's task to [handleSignInResult].
 */
class GoogleLoginHelper(private val activity: Activity, private val callback: GoogleLoginCallback?) {

    interface GoogleLoginCallback {
        fun onGoogleSignInSuccess(account: GoogleSignInAccount)
        fun showToast(message: String)
        fun showActivityToast(message: String)
        fun showToastIfNotNull(message: String?)
    }

    private val client = GoogleSignIn.getClient(
        activity,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId().requestEmail().requestProfile().build()
    )

    private var account: GoogleSignInAccount? = null

    fun signIn() {
        activity.startActivityForResult(client.signInIntent, 1000)
    }

    fun e() = signIn()

    /** A cancelled sign-in (12501) shows the failure toast; other failures show their status code. */
    fun handleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            val signedIn = task.getResult(ApiException::class.java)
            account = signedIn
            callback?.onGoogleSignInSuccess(signedIn)
        } catch (e: ApiException) {
            if (e.statusCode == GoogleSignIn.SIGN_IN_CANCELLED) {
                callback?.showToast(AppInit.getString3(60081))
            } else {
                callback?.showActivityToast(e.statusCode.toString())
            }
        }
    }

    fun refresh() {
        account = GoogleSignIn.getLastSignedInAccount(activity)
    }

    fun isSignedIn(): Boolean = account != null

    fun signOut(onDone: () -> Unit) {
        client.signOut().addOnCompleteListener {
            account = null
            onDone()
        }
    }
}

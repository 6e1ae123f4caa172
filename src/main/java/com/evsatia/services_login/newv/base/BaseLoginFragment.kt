/*
 * Base class for login screens hosted in Login2Activity, supplying Google and Facebook sign-in, a
 * loading dialog and toast helpers. onCreateView must run first, because it creates the lateinit
 * helpers and dialog that the other methods use. Sign-in results return through onActivityResult,
 * which routes them to the Facebook callback manager and, for request code 1000, to the Google
 * helper. A success callback then stores one provider's info on the shared login request, clears
 * the other providers, records the last login and shows the loading dialog. The fragment's hidden
 * state is saved and restored across recreation under one key.
 */
package com.evsatia.services_login.newv.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.services_login.newv.Login2Activity
import app.user.LoginRequest.FacebookInfoBean
import app.user.LoginRequest.GoogleInfoBean
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.LoadingDialog
import app.shared.base.text.StringTable
import app.util.FragmentTransactions
import app.util.ToastHelper
import h.q.n.i.account.LastLoginHolder
import app.login.errors.LoginErrorHandler
import app.login.viewmodel.LoginViewModel
import app.account.session.AccountManager as LockHolder
import app.shared.social.facebook.FacebookLoginHelper
import app.shared.social.google.GoogleLoginHelper

/**
 * Subclasses get toasts, sign-in callbacks and confirm-dialog listening from this class.
 */
abstract class BaseLoginFragment : BaseExtFragment(),
    GoogleLoginHelper.GoogleLoginCallback,
    FacebookLoginHelper.FacebookLoginCallback,
    ConfirmDialog.OnConfirmListener {
    lateinit var loadingDialog: LoadingDialog
    lateinit var loginActivity: Login2Activity
    /**
     * Scoped to the activity, so every login fragment in the same Login2Activity shares this view
     * model.
     */
    val viewModel by activityViewModels<LoginViewModel>()

    lateinit var googleLogin: GoogleLoginHelper
    lateinit var facebookLogin: FacebookLoginHelper

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws ClassCastException if the fragment is attached to any other activity.
        loginActivity = requireActivity() as Login2Activity
        googleLogin = GoogleLoginHelper(loginActivity, this)
        facebookLogin = FacebookLoginHelper(loginActivity, this)
        loadingDialog = LoadingDialog(loginActivity)
        loadingDialog.setLoadingText(StringTable.get(60083))
        // Restore the hidden state saved in onSaveInstanceState
        if (savedInstanceState != null) {
            // The key matches the one written in onSaveInstanceState, so the saved isHidden value
            // is read back here.
            if (savedInstanceState.getBoolean(StringTable.get(30452))) {
                FragmentTransactions.hideFragment(loginActivity, this)
            } else {
                FragmentTransactions.showFragment(loginActivity, this)
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun showActivityToast(message: String) {
        ToastHelper.showToast(
            (requireActivity()),
            message + StringTable.get(60117)
        )
    }

    override fun showToast(message: String) {
        ToastHelper.showToast(requireContext(), message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // If callbackManager is null, the Facebook result is not forwarded.
        facebookLogin.callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        //Google
        if (requestCode == 1000) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            googleLogin.handleSignInResult(task)
        }
    }

    override fun onGoogleSignInSuccess(account: GoogleSignInAccount) {
        // Passes 1 on this Google path, while the Facebook path passes 0, with an empty string
        // when the account id is null.
        LoginErrorHandler.handleThirdLoginResult(requireActivity().application.toBaseApplication(), 1, account.id.orEmpty())
        val lockInfo = LockHolder.instance.loginRequest
        val googleInfo = GoogleInfoBean().apply {
            id = account.id
            displayName = account.displayName
            email = account.email
            familyName = account.familyName
            givenName = account.givenName
            idToken = account.idToken
            photoUrl = account.photoUrl.toString()
            serverAuthCode = account.serverAuthCode
        }
        lockInfo.googleInfo = googleInfo
        // Clearing the other providers leaves Google as the only third-party info on the request.
        lockInfo.facebookInfo = null
        lockInfo.thirdInfo = null
        LastLoginHolder.instance.recordGoogleLogin(googleInfo)
        loadingDialog.show()

    }

    override fun onFacebookLoginSuccess(facebookInfoBean: FacebookInfoBean) {
        LoginErrorHandler.handleThirdLoginResult(requireActivity().application.toBaseApplication(), 0, facebookInfoBean.mId)
        val lockInfo = LockHolder.instance.loginRequest
        // Mirrors the Google path, leaving Facebook as the only third-party info set.
        lockInfo.facebookInfo = facebookInfoBean
        lockInfo.googleInfo = null
        lockInfo.thirdInfo = null

        LastLoginHolder.instance.recordFacebookLogin(facebookInfoBean)
        loadingDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showToastIfNotNull(s: String?) {
        // A null message shows nothing.
        s?.let {
            ToastHelper.showToast(requireContext(), s)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Records whether the fragment is hidden so onCreateView can hide or show it again after
        // recreation.
        outState.putBoolean(StringTable.get(30452), isHidden)
    }
}

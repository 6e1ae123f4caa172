/*
 * A signup fragment that lists login types in a RecyclerView and turns a tap into a Google or
 * Facebook sign-in, a toast when that sign-in is turned off, or a visitor-login path. Results come
 * back as Boolean LiveData on LoginTypeViewModel, observed in observeViewModel. Each result shows
 * a ConfirmDialog, chains a further view-model call, or finishes the activity. The three dialogs
 * are lateinit and built in initViews, which onCreateContentView runs before the observers are
 * registered. The type code given to each dialog when it is built is what onConfirm switches on.
 */
package com.evsatia.services_login.newv.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.evsatia.services_login.newv.base.BaseLoginFragment
import com.evsatia.services_login.ui.UserInfoActivity
import app.callback.ActivityCallback
import app.config.AppConfig
import app.lang.AppInit
import app.core.login.LoginIds
import app.core.login.LoginLayouts
import app.login.errors.LoginErrorHandler
import app.login.viewmodel.LoginTypeViewModel
import app.module.ModuleManager
import app.stack.ActivityStack
import app.subscription.TimestampStore
import app.ui.dialog.ConfirmDialog
import app.user.UserManager
import app.util.ToastHelper
import app.user.LoginRequest
import h.q.n.i.view.adapter.OnAccountClickListener
import h.q.n.i.view.adapter.SignupAdapter

class SignupFragment : BaseLoginFragment(), OnAccountClickListener,
    ConfirmDialog.OnConfirmListener {
    private lateinit var mRv: RecyclerView
    private lateinit var mRvAdapter: SignupAdapter
    /**
     * The view model is scoped to this fragment and created on first access. The adapter setup in
     * initViews and every observer use this same instance.
     */
    private val loginTypeViewModel: LoginTypeViewModel by lazy {
        ViewModelProvider(this).get(LoginTypeViewModel::class.java)
    }
    /**
     * Assigned only in initViews. Reading it before onCreateContentView has run throws
     * UninitializedPropertyAccessException, as with the other dialogs.
     */
    private lateinit var signupDialog: ConfirmDialog

    private lateinit var signupErrorDialog: ConfirmDialog

    private lateinit var visitorLoginDialog: ConfirmDialog

    override fun getLayoutId(): Int {
        return LoginLayouts.login_fragment_sign_up
    }
    /**
     * After the base handling, asks whether the Facebook id is already bound. It passes 0 as the
     * first argument, the Facebook id in the fourth slot and null for the Google id.
     */
    override fun onFacebookLoginSuccess(data: LoginRequest.FacebookInfoBean) {
        super.onFacebookLoginSuccess(data)
        viewModel.openLoginPage(loginActivity)
        loginTypeViewModel.queryIdBind(0, AppInit.getString3(30453), null, data.id)
    }

    /**
     * The Google counterpart of the Facebook handler. It passes 1 as the first argument and the
     * account id in the third slot, with the fourth left null.
     */
    override fun onGoogleSignInSuccess(account: GoogleSignInAccount) {
        super.onGoogleSignInSuccess(account)
        viewModel.openNamePage(loginActivity)
        loginTypeViewModel.queryIdBind(1, AppInit.getString3(30454), account.id, null)
    }

    // Dialog types: 3504 visitor login, 3507 signup, 3510 signup error
    override fun onConfirm(type: Int) {
        // The codes match those passed to the ConfirmDialog constructors in initViews. Any other
        // code is ignored.
        when (type) {
            3504 -> {
                visitorLoginDialog.dismiss()
                // The loading dialog stays up until the visitorData observer dismisses it on
                // either outcome.
                loginTypeViewModel.loadVisitorStatus()
                loadingDialog.show()
            }

            3507 -> {
                // getTabAt returns null when there is no tab at index 0, so the safe call skips
                // selection in that case.
                loginActivity.tabLayout.getTabAt(0)?.select()
                signupDialog.dismiss()
            }

            3510 -> {
                signupErrorDialog.dismiss()
            }
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateContentView(inflater, container, savedInstanceState)
        val v = inflateView(inflater, container, savedInstanceState)
        // initViews must come first, because the observers registered next read the lateinit
        // dialogs.
        initViews(v)
        observeViewModel()
        return v
    }

    /**
     * pos indexes the list returned by loadLoginTypes, the same source given to the adapter, so
     * positions match rows only while that list is unchanged. A signupType other than 0, 1 or 2
     * does nothing.
     */
    override fun onAccountClick(view: View, pos: Int) {
        if (loginActivity.canLogin()) {
            val item = loginTypeViewModel.loadLoginTypes()
            when (item.get(pos).signupType) {
                0 ->{
                    viewModel.openPhonePage(loginActivity)
                    // Type 0 opens the phone page first. It then starts the Google login only when
                    // feature one is enabled, and otherwise shows a toast.
                    if (!AppConfig.getInstance().isFeatureOneEnabled()){
                        ToastHelper.showToast(requireContext(), AppInit.getString3(60125))
                    } else {
                        googleLogin.e()
                    }

                }

                1 -> {
                    viewModel.openBindPage(loginActivity)
                    if (!AppConfig.getInstance().isFeatureTwoEnabled()){
                        ToastHelper.showToast(requireContext(), AppInit.getString3(60124))
                    } else {
                        facebookLogin.c()
                    }
                }

                2 -> {
                    viewModel.openPrivacyPage(loginActivity)
                    // The visitor dialog appears unless there is an active session and the last
                    // result code is 600000 or 20000. For example, an active session with code
                    // 20000 finishes with RESULT_OK, while the same session with code 0 shows the
                    // dialog.
                    if (!viewModel.hasActiveSession
                        || (loginActivity.getLastResultCode() != 600000
                                && loginActivity.getLastResultCode() != 20000)
                    ) {
                        visitorLoginDialog.show()
                    } else {
                        loginActivity.setResult(Activity.RESULT_OK)
                        loginActivity.finish()
                    }
                }
            }
        } else {
            ToastHelper.showToast(requireContext(), AppInit.getString3(60082))
        }
    }

    override fun showActivityToast(msg: String) {
        super.showActivityToast(msg)
        viewModel.openMailPage(loginActivity)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops receiving values once the
     * fragment's view is destroyed.
     */
    private fun observeViewModel() {
        loginTypeViewModel.visitorData.observe(viewLifecycleOwner) { loginRepository: Boolean? ->
            if (loginRepository!!) {
                loadingDialog.dismiss()
                signupDialog.setTipTitle(AppInit.getString3(60139))
                signupDialog.setTip(AppInit.getString3(60140))
                signupDialog.setConfirmText(AppInit.getString3(60064))
                signupDialog.setCallbackEnabled(true)
                signupDialog.setShowCancel(true)
                signupDialog.setOnConfirmListener(this)
                signupDialog.show()
            } else {
                loadingDialog.dismiss()
                loginActivity.startActivity(Intent(loginActivity, UserInfoActivity::class.java))
                loginActivity.finish()
            }
        }

        // On success with config data loaded, this runs the third-party login, waits on
        // TimestampStore sync and opens the feedback page. Without loaded data it queries the
        // binding instead.
        loginTypeViewModel.infoData.observe(viewLifecycleOwner) { resource: Boolean? ->
            if (resource!!) {
                if (AppConfig.getInstance().isDataLoaded()){
                    loginTypeViewModel.loginWithThirdParty(buildAppInfo(loginActivity.application))
                    ModuleManager.getInstance()
                        .getModule(TimestampStore::class.java).awaitSync(false)
                    viewModel.openFeedbackPage(loginActivity)
                } else {
                    loginTypeViewModel.queryBind(loginActivity.baseApp)
                }
            } else {
                loadingDialog.dismiss()
                viewModel.openHelpPage(loginActivity)
                val userManager = UserManager.getInstance().callback
                LoginErrorHandler.showErrorToast(
                    loginActivity, userManager?.serverType ?: 134
                )
            }
            // Runs after either branch, so the app login is launched on success and on failure
            // alike.
            viewModel.launchAppLogin(buildAppInfo(loginActivity.application))
        }

        // On success this runs the same third-party login, sync and feedback-page steps as
        // infoData. On failure it shows the error dialog, whose confirm (3510) only dismisses it.
        loginTypeViewModel.loginData.observe(viewLifecycleOwner) { resource: Boolean? ->
            if (resource!!) {
                loginTypeViewModel.loginWithThirdParty(buildAppInfo(loginActivity.application))
                ModuleManager.getInstance()
                    .getModule(TimestampStore::class.java).awaitSync(false)
                viewModel.openFeedbackPage(loginActivity)
            } else {
                signupErrorDialog.setTipTitle(AppInit.getString3(60066))
                signupErrorDialog.setTip(AppInit.getString3(60131))
                signupErrorDialog.setCallbackEnabled(true)
                signupErrorDialog.setShowCancel(true)
                signupErrorDialog.setConfirmText(AppInit.getString3(60130))
                signupErrorDialog.setOnConfirmListener(this)
                signupErrorDialog.show()
            }
        }

        // A successful bind goes on to fetch the login list. A failure ends the loading state with
        // a toast.
        loginTypeViewModel.bindData.observe(viewLifecycleOwner) { resource: Boolean? ->
            if (resource!!) {
                loginTypeViewModel.fetchLoginList(buildAppInfo(loginActivity.application))
            } else {
                loadingDialog.dismiss()
                ToastHelper.showToast(requireContext(), AppInit.getString3(60081))
            }
        }

        // The Boolean value is not read. Any emission dismisses loading, finishes every activity
        // held by ActivityStack, and notifies ActivityCallback with the login activity before
        // finishing it.
        loginTypeViewModel.thirdLoginData.observe(viewLifecycleOwner) { resource: Boolean? ->
            loadingDialog.dismiss()
            if (ActivityStack.getActivities().isNotEmpty()){
                for (activity in ActivityStack.getActivities()) {
                    activity.finish()
                }
            }
            ModuleManager.getInstance()
                .getModule(ActivityCallback::class.java).onActivityReady(loginActivity)
            loginActivity.finish()
        }
    }

    /**
     * Both toast overrides open the unbind page after the base class shows the message.
     */
    override fun showToast(msg: String) {
        super.showToast(msg)
        viewModel.openUnbindPage(loginActivity)
    }

    override fun showToastIfNotNull(msg: String?) {
        super.showToastIfNotNull(msg)
        viewModel.openUnbindPage(loginActivity)
    }

    private fun initViews(rootView: View) {
        mRv = rootView.findViewById(LoginIds.login_fragment_sign_up_rv)
        mRv.layoutManager = LinearLayoutManager(requireActivity())
        mRvAdapter = SignupAdapter()
        // This is the same list onAccountClick indexes by position.
        mRvAdapter.setItems(loginTypeViewModel.loadLoginTypes())
        mRvAdapter.setListener(this)
        mRv.adapter = mRvAdapter
        // The signup and error dialogs are only constructed here. Their texts and listener are set
        // each time an observer shows them.
        signupDialog = ConfirmDialog(loginActivity, 3507)
        signupErrorDialog = ConfirmDialog(loginActivity, 3510)
        // The visitor dialog is configured once here, because its texts never change.
        visitorLoginDialog = ConfirmDialog(loginActivity, 3504)
        visitorLoginDialog.setShowCancel(true)
        visitorLoginDialog.setCallbackEnabled(true)
        visitorLoginDialog.setTipTitle(AppInit.getString3(60118))
        visitorLoginDialog.setTip(AppInit.getString3(60119))
        visitorLoginDialog.setOnConfirmListener(this)
    }
}

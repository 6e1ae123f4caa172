/*
 * Presents Google, Facebook and account-id sign-in choices inside the hosting login activity and
 * carries a sign-in through the view model's chain of results until the activity finishes.
 * onCreateContentView binds views, applies an error code from the intent, attaches click listeners
 * and subscribes to the view model's LiveData, in that order. A click passes the agreement check
 * and a per-method config flag, then either starts the platform sign-in or opens the login record
 * overlay. The platform success callbacks set loginType, which the login-result observer later
 * reads to decide which holder data to save. The observers then route through submit, bind, query
 * and finish steps.
 */
package com.evsatia.services_login.newv.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.evsatia.services_login.newv.base.BaseLoginFragment
import com.evsatia.services_login.ui.LoginIdActivity
import app.lang.AppInit
import app.ui.dialog.ConfirmDialog
import app.user.UserManager
import app.util.FragmentTransactions
import app.util.ToastHelper
import app.config.AppConfig
import app.module.ModuleManager
import app.stack.ActivityStack
import app.callback.ActivityCallback
import app.video.callback.VideoActivityCallback
import app.login.errors.LoginErrorHandler
import app.account.session.AccountManager
import app.subscription.TimestampStore
import h.q.n.i.account.AccountStore
import h.q.n.i.account.LastLoginHolder
import app.platform.login.LoginIcons
import app.platform.login.LoginIds
import app.platform.login.LoginLayouts
import app.user.LoginRequest.FacebookInfoBean

/**
 * The fragment is its own click listener and confirm listener, so onClick and onConfirm decide
 * what to do by comparing views and dialog ids.
 */
class LoginFragment : BaseLoginFragment(), View.OnClickListener, ConfirmDialog.OnConfirmListener {

    // 视图组件
    lateinit var tvOr: TextView               // “或”分隔文字
    lateinit var tvGoogleLatest: TextView     // Google账号最近登录
    lateinit var tvFacebookLatest: TextView   // Facebook账号最近登录
    lateinit var clGoogle: ConstraintLayout   // Google登录布局
    lateinit var clFacebook: ConstraintLayout   // Facebook登录布局
    lateinit var tvGoogle: TextView     // Google登录按钮文字
    lateinit var tvFacebook: TextView   // Facebook登录按钮文字
    lateinit var tvId: TextView         // 使用账号登录按钮
    lateinit var loginTipDialog: ConfirmDialog  // 登录提示对话框
    lateinit var loginErrorDialog: ConfirmDialog // 登录错误对话框

    // 第三方登录方式: -1=无, 0=Facebook, 1=Google
    var loginType: Int = -1

    override fun getLayoutId(): Int = LoginLayouts.fragment_login

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindViews must come before applyIntentErrorCode and bindClickListeners, because both use
        // lateinit fields (loginErrorDialog, clGoogle, clFacebook, tvId) that only bindViews
        // assigns.
        super.onCreateContentView(inflater, container, savedInstanceState)
        val rootView = inflateRootView(inflater, container, savedInstanceState)
        bindViews(rootView)
        applyIntentErrorCode()
        bindClickListeners()
        observeViewModel()
        return rootView
    }

    /**
     * Every toast shown through this path also calls openCancelPage on the view model.
     */
    override fun showToast(message: String) {
        super.showToast(message)
        viewModel.openCancelPage(loginActivity)
    }

    /**
     * Same as above but calls openCodePage; the base class decides whether a null message shows
     * anything.
     */
    override fun showToastIfNotNull(message: String?) {
        super.showToastIfNotNull(message)
        viewModel.openCodePage(loginActivity)
    }

    override fun showActivityToast(message: String) {
        super.showActivityToast(message)
        viewModel.openCodePage(loginActivity)
    }

    /**
     * loginType is set before the view model calls, so a later login result is saved as a Google
     * login. The Google account id goes in the third argument and the fourth is null; the Facebook
     * path below swaps these.
     */
    override fun onGoogleSignInSuccess(account: GoogleSignInAccount) {
        super.onGoogleSignInSuccess(account)
        loginType = 1
        viewModel.openSafetyPage(loginActivity)
        viewModel.unbindThirdAccount(1, AppInit.getString3(30454), account.id, null)
    }

    override fun onFacebookLoginSuccess(data: FacebookInfoBean) {
        super.onFacebookLoginSuccess(data)
        loginType = 0
        viewModel.openAccountPage(loginActivity)
        viewModel.unbindThirdAccount(0, AppInit.getString3(30453), null, data.id)
    }

    /**
     * 显示登录记录浮层
     * @param type 登录类型 0=Facebook, 1=Google
     */
    fun showLoginRecord(type: Int) {
        // A new LoginRecordFragment is built on each call; the !! on the next lines holds because
        // the field was assigned just above.
        loginActivity.loginRecordFragment = LoginRecordFragment()
        loginActivity.loginRecordFragment!!.setFallbackLoginType(type)
        // The container is made visible and the login layout set to intercept before the record
        // fragment is added to it.
        loginActivity.loginRecordFragmentView.setVisibility(View.VISIBLE)
        loginActivity.clLoginLayout.setIsIntercept(true)
        FragmentTransactions.addFragment(
            loginActivity,
            loginActivity.loginRecordFragment!!,
            LoginIds.login_record_container
        )
    }

    /**
     * 绑定视图
     */
    fun bindViews(view: View) {
        // 绑定“或”分隔文字
        tvOr = view.findViewById(LoginIds.login_fragment_tv_or)
        tvOr.setText(AppInit.getString3(30478))

        // 绑定Google账号登录布局
        clGoogle = view.findViewById(LoginIds.login_fragment_tv_google_sign_in)

        // 绑定Facebook账号登录布局
        clFacebook = view.findViewById(LoginIds.login_fragment_tv_facebook_sign_in)

        // 绑定Google账号最近登录文字
        tvGoogleLatest = view.findViewById(LoginIds.login_fragment_tv_google_latest)
        tvGoogleLatest.setText(AppInit.getString3(60076))

        // 绑定Facebook账号最近登录文字
        tvFacebookLatest = view.findViewById(LoginIds.login_fragment_tv_facebook_latest)
        tvFacebookLatest.setText(AppInit.getString3(60076))

        // 绑定Google账号登录文字
        tvGoogle = view.findViewById(LoginIds.login_item_login_tv_google)
        tvGoogle.setText(AppInit.getString3(30450))

        // 绑定Facebook登录文字
        tvFacebook = view.findViewById(LoginIds.login_item_login_tv_facebook)
        tvFacebook.setText(AppInit.getString3(30451))

        // 绑定账号登录文字
        tvId = view.findViewById(LoginIds.login_fragment_tv_id_sign_in)
        tvId.setText(AppInit.getString3(30477))

        // 获取用户信息
        val userName = AccountManager.instance.userName
        val userId = AccountManager.instance.userId
        // The "latest" tags are only made visible here, never hidden. The Facebook tag depends on
        // userName and the Google tag on userId.
        if (!userName.isNullOrEmpty()) {
            tvFacebookLatest.visibility = View.VISIBLE
        }
        if (!userId.isNullOrEmpty()) {
            tvGoogleLatest.visibility = View.VISIBLE
        }

        // 如果开启，修改最近登录的背景
        if (AppConfig.instance.isSupported) {
            tvGoogleLatest.background = ContextCompat.getDrawable(loginActivity, LoginIcons.bg_login_latest)
            tvFacebookLatest.background = ContextCompat.getDrawable(loginActivity, LoginIcons.bg_login_latest)
        }

        // 初始化登录提示对话框
        loginTipDialog = ConfirmDialog(requireContext(), 3508)

        // 初始化登录出错对话框
        loginErrorDialog = ConfirmDialog(loginActivity, 3502).apply {
            setShowCancel(false)
            setTipTitle(AppInit.getString3(60117))
            setOnConfirmListener(this@LoginFragment)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * 应用Intent传入的错误码
     */
    fun applyIntentErrorCode() {
        // 130 is used when the intent has no such extra; the code is stored on the view model
        // whether or not a dialog results.
        val errorCode = loginActivity.intent.getIntExtra(
            AppInit.getString3(30473),
            130
        )
        viewModel.lastResultCode = errorCode
        // LoginErrorHandler decides from the code whether the dialog shows. Only when it is
        // showing is the first tab selected.
        LoginErrorHandler.showErrorDialog(errorCode, loginErrorDialog)
        if (loginErrorDialog.isShowing()) {
            loginActivity.tabLayout.getTabAt(0)?.select()
        }
    }

    /**
     * 绑定点击事件
     */
    fun bindClickListeners() {
        clFacebook.setOnClickListener(this)
        clGoogle.setOnClickListener(this)
        tvId.setOnClickListener(this)
    }

    /**
     * 监听ViewModel数据
     */
    fun observeViewModel() {
        // 监听注册结果
        viewModel.getSignupResult().observe(this) { success ->
            if (success) {
                viewModel.checkUserLogin()
            } else {
                // On a failed signup the tip dialog is set up with a cancel button and callbacks;
                // its confirm goes to onConfirm with 3508.
                loadingDialog.dismiss()
                loginTipDialog.setTipTitle(AppInit.getString3(60136))
                loginTipDialog.setTip(AppInit.getString3(60137))
                loginTipDialog.setConfirmText(AppInit.getString3(60065))
                loginTipDialog.setCallbackEnabled(true)
                loginTipDialog.setShowCancel(true)
                loginTipDialog.setOnConfirmListener(this)
                loginTipDialog.show()
            }
        }

        // 监听登录结果
        viewModel.getLoginResult().observe(this) { success ->
            if (success) {
                // A Google login saves bindInfo in the fourth slot; a Facebook login saves
                // loginInfo in the fifth. Each holder field is cleared after saving. A null token
                // is stored as an empty string.
                if (loginType == 1) {
                    AccountStore.instance.saveLogin(
                        createLoginParams(loginActivity.application),
                        1,
                        UserManager.instance.token ?: "",
                        LastLoginHolder.instance.bindInfo,
                        null
                    )
                    LastLoginHolder.instance.setBindInfo(null)
                } else if (loginType == 0) {
                    AccountStore.instance.saveLogin(
                        createLoginParams(loginActivity.application),
                        0,
                        UserManager.instance.token ?: "",
                        null,
                        LastLoginHolder.instance.loginInfo
                    )
                    LastLoginHolder.instance.setLoginInfo(null)
                }

                // 登录成功
                if (AppConfig.instance.isDataLoaded) {
                    viewModel.submitThirdLogin(createLoginParams(loginActivity.application))
                    ModuleManager.instance.getModule(TimestampStore::class.java).awaitSync(false)
                } else {
                    viewModel.bindThirdAccount(loginActivity.baseApp)
                }
            } else {
                // 登录失败，未取到错误码时使用134
                loadingDialog.dismiss()
                viewModel.openRegisterPage(loginActivity)
                val loginError = UserManager.instance.loginError
                // The server type of the login error is used when present; if loginError or its
                // serverType is null, 134 is both stored and shown. For example, a null loginError
                // gives 134 in both places.
                viewModel.lastResultCode = loginError?.serverType ?: 134
                LoginErrorHandler.showErrorToast(loginActivity, loginError?.serverType ?: 134)
            }

            // This runs after both the success and the failure branch.
            viewModel.launchAppLogin(createLoginParams(loginActivity.application))
        }

        // 监听解绑结果
        viewModel.getUnbindResult().observe(this) { success ->
            if (success == true) {
                viewModel.submitThirdLogin(createLoginParams(loginActivity.application))
                ModuleManager.instance.getModule(TimestampStore::class.java).awaitSync(false)
                viewModel.openFeedbackPage(loginActivity)
            } else {
                // The error dialog is reused with callbacks on, so its confirm reaches onConfirm
                // with 3502.
                loginErrorDialog.setTip(AppInit.getString3(60131))
                loginErrorDialog.setCallbackEnabled(true)
                loginErrorDialog.setConfirmText(AppInit.getString3(60130))
                loginErrorDialog.show()
            }
        }

        // 监听绑定结果
        viewModel.getBindResult().observe(this) { success ->
            if (success) {
                // A successful bind leads to a query of bound accounts, whose result the next
                // observer handles.
                viewModel.queryBoundAccounts(createLoginParams(loginActivity.application))
            } else {
                loadingDialog.dismiss()
                ToastHelper.showToast(requireContext(), AppInit.getString3(60081))
            }
        }

        // 监听登录查询结果
        viewModel.getQueryResult().observe(this) { result ->
            loadingDialog.dismiss()
            // In special mode the activity only reports RESULT_OK. Otherwise every activity in
            // ActivityStack is finished before the next screen is chosen.
            if (viewModel.isSpecialMode()) {
                loginActivity.setResult(Activity.RESULT_OK)
            } else {
                if (!ActivityStack.getActivities().isEmpty()) {
                    for (activity in ActivityStack.getActivities()) {
                        activity.finish()
                    }
                }
                // A user who is not logged in but has VIP active goes to the service page with the
                // screen mode reset; all other cases get onActivityReady.
                if (!viewModel.isLoggedIn() && viewModel.isVipActive()) {
                    viewModel.openServicePage(loginActivity)
                    ModuleManager.instance.getModule(VideoActivityCallback::class.java)
                        .onScreenModeChanged(loginActivity, false)
                } else {
                    ModuleManager.instance.getModule(ActivityCallback::class.java)
                        .onActivityReady(loginActivity)
                }
            }
            // The login activity finishes in both branches.
            loginActivity.finish()
        }
    }

    override fun onClick(v: View?) {
        // Nothing below runs until the agreement is checked, not even the view model page calls.
        if (!loginActivity.isAgreementChecked) {
            ToastHelper.showToast(requireContext(), AppInit.getString3(60082))
            return
        }

        // The branches match by view identity against the bound fields; a null or other view
        // matches none and does nothing.
        when (v) {
            clGoogle -> {
                viewModel.openLoginPage(loginActivity)
                // Google is off when its feature flag is false. Otherwise, when the app is not
                // bindable, the platform sign-in starts directly. When it is bindable, the record
                // overlay opens with type 1.
                if (!AppConfig.instance.isFeatureOneEnabled) {
                    ToastHelper.showToast(requireActivity(), AppInit.getString3(60125))
                } else if (!viewModel.isAppBindable(createLoginParams(loginActivity.application))) {
                    googleLogin.signIn()
                } else {
                    showLoginRecord(1)
                }
            }
            clFacebook -> {
                viewModel.openAgreementPage(loginActivity)
                if (!AppConfig.instance.isFeatureTwoEnabled) {
                    ToastHelper.showToast(requireContext(), AppInit.getString3(60124))
                } else if (!viewModel.isAppBindable(createLoginParams(loginActivity.application))) {
                    facebookLogin.login()
                } else {
                    showLoginRecord(0)
                }
            }
            tvId -> {
                viewModel.openSmsPage(loginActivity)
                // The account-id path has no bindable check; once enabled it always opens
                // LoginIdActivity and expects no result back.
                if (!AppConfig.instance.isFeatureZeroEnabled) {
                    ToastHelper.showToast(requireActivity(), AppInit.getString3(60123))
                } else {
                    val intent = Intent(loginActivity, LoginIdActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The ids match those passed to the ConfirmDialog constructors in bindViews.
     */
    override fun onConfirm(id: Int) {
        when (id) {
            3502 -> {
                loginErrorDialog.dismiss()
                // The error dialog is dismissed in any case. The login state refreshes, with the
                // loading dialog shown, only when the view model allows a login.
                if (viewModel.isLoginAllowed()) {
                    loadingDialog.show()
                    viewModel.refreshLoginState()
                }
            }
            3508 -> {
                // Confirming the failed-signup tip switches the tab layout to its second tab.
                loginActivity.tabLayout.getTabAt(1)?.select()
                loginTipDialog.dismiss()
            }
        }
    }
}

/*
 * Lets a user link a Facebook or Google account to the current account, and shows which of the two
 * are already linked. A tap on a link label checks in AppConfig that the provider is enabled and
 * then starts that provider's sign-in helper. The helper calls back into onFacebookInfo or
 * onGoogleAccount, which store the provider data as pending, fill the shared login request and ask
 * AccountViewModel to bind it. From there the view model's nameStatus, phoneStatus and
 * avatarStatus LiveData drive the rest: on avatar success the label switches to linked, the
 * pending data is sent through LoginApi, and the screen may move on to login. Both back paths are
 * blocked while exitDirectly is false.
 */
package com.evsatia.module_me.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.base.activity.BasePortraitActivity
import app.config.AppConfig
import app.user.LoginRequest
import app.lang.AppInit
import app.login.api.LoginApi
import app.login.api.LoginNavigation
import app.login.facebook.FacebookLoginHelper
import app.login.google.GoogleLoginHelper
import app.me.ColorResources
import app.me.IdResources
import app.me.LayoutResources
import app.me.viewmodel.AccountViewModel
import app.module.ModuleManager
import app.ui.dialog.LoadingDialog
import app.user.UserManager
import app.util.ClipboardHelper
import app.util.ToastHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * Serves as the click listener for both link labels and as the callback target of both sign-in
 * helpers, which are built with this activity as both context and callback.
 */
class LinkedActivity : BasePortraitActivity(), View.OnClickListener, FacebookLoginHelper.FacebookLoginCallback, GoogleLoginHelper.GoogleLoginCallback {
    private lateinit var tvTitle: TextView
    private lateinit var tvGoogleLink: TextView
    private lateinit var tvFacebookLink: TextView
    private lateinit var tvUid: TextView
    private lateinit var tvAccountId: TextView
    private lateinit var ivGoogleIcon: ImageView
    private lateinit var ivFacebookIcon: ImageView
    private lateinit var tvTip: TextView
    private lateinit var tvGoogle: TextView
    private lateinit var tvFacebook: TextView
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var facebookLogin: FacebookLoginHelper
    private lateinit var googleLogin: GoogleLoginHelper
    /**
     * After a callback at most one of the two pending beans is non-null, because each callback
     * clears the other; submitLink sends the one that matches pendingLoginType and then nulls it.
     */
    private var pendingGoogleInfo: LoginRequest.GoogleInfoBean? = null
    private var pendingFacebookInfo: LoginRequest.FacebookInfoBean? = null
    // 0: Facebook, 1: Google
    private var pendingLoginType: Int = 2
    /**
     * Stays true for a logged-in user; only when LoginApi reports no login is it read from the
     * intent extra, which defaults to false and so blocks both back paths.
     */
    private var exitDirectly: Boolean = true
    /**
     * Shared by the toolbar back icon and onKeyDown, so the one-second throttle counts presses
     * from either one.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Set from phoneStatus; avatarStatus moves on to login only when this is false and shows a
     * different toast otherwise.
     */
    private var linkInProgress: Boolean = true
    /**
     * Created on first use and scoped to this activity by ViewModelProvider, so it outlives
     * configuration changes.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(this)[AccountViewModel::class.java]
    }

    /**
     * Order matters: the layout must be set before initViews looks up views, the helpers must
     * exist before a click reaches onClick, and observers come last because they use loadingDialog
     * and the link views that initViews creates.
     */
    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LayoutResources.me_activity_link)
        barColor.setup(this)
        viewModel.readIntentArgs(intent)
        viewModel.checkRealName()
        if (!ModuleManager.getInstance().getModule(LoginApi::class.java).isLoggedIn()) {
            exitDirectly = intent.getBooleanExtra(AppInit.getString(30604), false)
        }
        initGoogleLogin()
        initFacebookLogin()
        initViews()
        bindClickListeners()
        observeViewModel()
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun isSecure(): Boolean = false

    override fun showToast(message: String) {
        ToastHelper.showToast(this, message)
    }

    override fun showNotice(message: String) {
        ToastHelper.showToast(this, message)
    }

    /**
     * The pending data, the shared request, the dialog and pendingLoginType are all set before
     * bindAccount runs, because the avatarStatus observer reads them when the bind result arrives.
     */
    override fun onFacebookInfo(facebookInfoBean: LoginRequest.FacebookInfoBean) {
        val loginNavigation = ModuleManager.getInstance().getModule(LoginNavigation::class.java)
        loginNavigation.linkAccount(this.baseApp, 0, facebookInfoBean.mId)
        val loginApi = ModuleManager.getInstance().getModule(LoginApi::class.java).request
        loginApi.facebookInfo = facebookInfoBean
        loginApi.googleInfo = null
        pendingGoogleInfo = null
        pendingFacebookInfo = facebookInfoBean
        loadingDialog.show()
        pendingLoginType = 0
        // Binds by Facebook id with a null Google id, which mirrors onGoogleAccount.
        viewModel.bindAccount(null, facebookInfoBean.mId)
    }

    override fun onGoogleAccount(account: GoogleSignInAccount) {
        val loginNavigation = ModuleManager.getInstance().getModule(LoginNavigation::class.java)
        // The !! throws NullPointerException if the account has no id, before any state is
        // changed.
        val id = account.id!!
        loginNavigation.linkAccount(this.baseApp, 1, id)
        val loginApi = ModuleManager.getInstance().getModule(LoginApi::class.java).request
        val photoUrl: Uri? = account.photoUrl
        val googleInfoBean = LoginRequest.GoogleInfoBean().apply {
            this.id = id
            this.displayName = account.displayName
            this.email = account.email
            this.familyName = account.familyName
            this.givenName = account.givenName
            this.idToken = account.idToken
            this.photoUrl = photoUrl.toString()
            this.serverAuthCode = account.serverAuthCode
        }
        pendingGoogleInfo = googleInfoBean
        loginApi.googleInfo = googleInfoBean
        loginApi.facebookInfo = null
        pendingFacebookInfo = null
        loadingDialog.show()
        pendingLoginType = 1
        // Binds by Google id with a null Facebook id.
        viewModel.bindAccount(googleInfoBean.id, null)
    }

    /**
     * Also runs the initial linked check: a provider counts as linked when the matching user field
     * is non-empty.
     */
    private fun initViews() {
        tvTitle = findViewById(IdResources.biz_activity_tv_title)
        tvAccountId = findViewById(IdResources.me_activity_link_tv_account_uid)
        tvUid = findViewById(IdResources.me_activity_link_tv_uid)
        tvGoogleLink = findViewById(IdResources.me_activity_link_tv_google_link)
        tvFacebookLink = findViewById(IdResources.me_activity_link_tv_facebook_link)
        ivGoogleIcon = findViewById(IdResources.me_activity_link_iv_google)
        ivFacebookIcon = findViewById(IdResources.me_activity_link_iv_facebook)
        tvTip = findViewById(IdResources.me_activity_link_tv_link_tip)
        tvGoogle = findViewById(IdResources.me_activity_link_tv_google)
        tvFacebook = findViewById(IdResources.me_activity_link_tv_facebook)
        tvTitle.text = AppInit.getString(60389)
        tvTip.text = AppInit.getString(60388)
        tvFacebookLink.text = AppInit.getString(60327)
        tvGoogleLink.text = AppInit.getString(60327)
        tvGoogle.text = AppInit.getString(30593)
        tvFacebook.text = AppInit.getString(30594)
        tvAccountId.text = AppInit.getString(60397)
        tvUid.text = UserManager.getInstance().token
        loadingDialog = LoadingDialog(this)
        loadingDialog.setLoadingText(AppInit.getString(60372))
        // With no user, both labels stay enabled with the unlinked text set above. Example: a
        // non-empty subtitle disables tvFacebookLink, so updateLinkState shows it as linked and
        // selects its icon.
        UserManager.getInstance().user?.let {
            tvFacebookLink.isEnabled = it.subtitle.isNullOrEmpty()
            tvGoogleLink.isEnabled = it.title.isNullOrEmpty()
            updateLinkState(tvFacebookLink, ivFacebookIcon)
            updateLinkState(tvGoogleLink, ivGoogleIcon)
        }
    }

    private fun initGoogleLogin() {
        googleLogin = GoogleLoginHelper(this, this)
    }

    private fun initFacebookLogin() {
        facebookLogin = FacebookLoginHelper(this, this)
    }

    private fun observeViewModel() {
        // A true value ends the flow with a dismiss and a toast; false goes on to loadAvatar,
        // whose result reaches avatarStatus.
        viewModel.nameStatus.observe(this) { valid ->
            if (valid) {
                loadingDialog.dismiss()
                ToastHelper.showToast(this, AppInit.getString(60378))
            } else {
                viewModel.loadAvatar()
            }
        }
        // Passes on whichever pending bean is still set; once submitLink has run, both are null.
        viewModel.phoneStatus.observe(this) { linked ->
            linkInProgress = linked
            viewModel.requestPermission(pendingGoogleInfo, pendingFacebookInfo)
        }
        // showLinkedState and submitLink run before the branch, and submitLink clears the pending
        // bean it sends.
        viewModel.avatarStatus.observe(this) { success ->
            if (success) {
                loadingDialog.dismiss()
                showLinkedState(pendingLoginType)
                submitLink(pendingLoginType)
                // Example: a real-name check done and linkInProgress false gives the success
                // toast, sets the preference flag and leaves; any other mix only shows the other
                // toast and stays on this screen.
                if (viewModel.isRealNameChecked() && !linkInProgress) {
                    ToastHelper.showToast(this, AppInit.getString(60376))
                    this.baseApp.appPrefs.putBoolean(AppInit.getString(30068), true)
                    if (!viewModel.isLoggedIn) {
                        ModuleManager.getInstance().getModule(LoginNavigation::class.java).exitToLogin(this)
                        finish()
                    } else {
                        // Request code 20000 is the one onActivityResult answers with RESULT_OK
                        // and finish.
                        ModuleManager.getInstance().getModule(LoginNavigation::class.java)
                            .startLoginForResult(this, 20000, viewModel.loginType)
                    }
                } else {
                    ToastHelper.showToast(this, AppInit.getString(60377))
                }
            } else {
                loadingDialog.dismiss()
                viewModel.showErrorMessage(this)
            }
        }
    }

    private fun bindClickListeners() {
        tvGoogleLink.setOnClickListener(this)
        tvFacebookLink.setOnClickListener(this)
        tvUid.setOnClickListener { ClipboardHelper.copyTextView(this, tvUid) }
        // Example: taps at 5000 ms and at 5800 ms give one toast, and a tap at 6100 ms gives a
        // second one, since only gaps over 1000 ms reset the timestamp.
        findViewById<ImageView>(IdResources.biz_activity_iv_back).setOnClickListener {
            if (exitDirectly) {
                onBackPressedDefault()
            } else if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                ToastHelper.showToast(this, AppInit.getString(60374))
                lastBackPressTime = System.currentTimeMillis()
            }
        }
        // The right-hand title view is made visible and opens FeedbackActivity.
        val tvRealName = findViewById<TextView>(IdResources.biz_activity_tv_right)
        tvRealName.visibility = View.VISIBLE
        tvRealName.setOnClickListener {
            val intent = Intent(tvRealName.context, FeedbackActivity::class.java)
            startActivity(intent)
        }
        tvRealName.text = AppInit.getString(60386)
        tvRealName.setTextColor(ContextCompat.getColor(this, ColorResources.color_title_right_text))
    }

    /**
     * Gives the same look as the disabled branch of updateLinkState, but is picked by provider
     * type instead of by enabled state; other types do nothing.
     */
    private fun showLinkedState(type: Int) {
        when (type) {
            0 -> {
                tvFacebookLink.isEnabled = false
                tvFacebookLink.text = AppInit.getString(60328)
                tvFacebookLink.setTextColor(ContextCompat.getColor(this, ColorResources.color_linked_text))
                ivFacebookIcon.isSelected = true
            }
            1 -> {
                tvGoogleLink.isEnabled = false
                tvGoogleLink.text = AppInit.getString(60328)
                tvGoogleLink.setTextColor(ContextCompat.getColor(this, ColorResources.color_linked_text))
                ivGoogleIcon.isSelected = true
            }
        }
    }

    /**
     * The label's enabled state alone decides the look, so callers set isEnabled first.
     */
    private fun updateLinkState(tvLink: TextView, ivIcon: ImageView) {
        if (tvLink.isEnabled) {
            tvLink.text = AppInit.getString(60327)
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            tvLink.setTextColor(-1)
            ivIcon.isSelected = false
        } else {
            tvLink.text = AppInit.getString(60328)
            tvLink.setTextColor(ContextCompat.getColor(this, ColorResources.color_linked_text))
            ivIcon.isSelected = true
        }
    }

    /**
     * Reads the pending bean for the given type, so it must run before anything else clears it.
     */
    private fun submitLink(type: Int) {
        val loginApi = ModuleManager.getInstance().getModule(LoginApi::class.java)
        // A null token is passed on as an empty string and does not stop the call.
        val token = UserManager.getInstance().token ?: ""
        when (type) {
            1 -> {
                loginApi.linkAccount(this.baseApp, 1, token, pendingGoogleInfo, null)
                pendingGoogleInfo = null
            }
            0 -> {
                loginApi.linkAccount(this.baseApp, 0, token, null, pendingFacebookInfo)
                pendingFacebookInfo = null
            }
        }
    }

    /**
     * The Facebook callback manager gets every result first; the safe call skips it when the
     * manager is null.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookLogin.callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Return from the login screen opened after linking
            20000 -> {
                setResult(RESULT_OK)
                finish()
            }
            // Google sign-in result
            1000 -> {
                // Hands the sign-in task to the helper, which reports back through onGoogleAccount
                // or onLinkError.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                googleLogin.handleSignInResult(task)
            }
        }
    }

    /**
     * Keys other than back, and back while exitDirectly is true, go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed while leaving is not allowed; the hint is shown at most once per second
        return if (keyCode == KeyEvent.KEYCODE_BACK && !exitDirectly) {
            if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                ToastHelper.showToast(this, AppInit.getString(60374))
                lastBackPressTime = System.currentTimeMillis()
            }
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * A null view or an unknown id matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            IdResources.me_activity_link_tv_google_link -> {
                if (AppConfig.getInstance().isGoogleLoginEnabled) {
                    googleLogin.signIn()
                } else {
                    ToastHelper.showToast(this, AppInit.getString(60125))
                }
            }
            IdResources.me_activity_link_tv_facebook_link -> {
                if (AppConfig.getInstance().isFacebookLoginEnabled) {
                    facebookLogin.login()
                } else {
                    ToastHelper.showToast(this, AppInit.getString(60124))
                }
            }
        }
    }

    /**
     * A null message shows nothing.
     */
    override fun onLinkError(msg: String?) {
        msg?.let { ToastHelper.showToast(this, it) }
    }
}

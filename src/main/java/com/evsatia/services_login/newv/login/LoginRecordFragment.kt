/*
 * Shows a previously used Google or Facebook account from a stored list and lets the user log in
 * again with it, pick another stored record, or start a new sign-in with a fallback provider.
 * Tapping the login text sets selectedLoginType, fills the account lock holder and
 * LastLoginHolder, and asks viewModel2 for a third-party login. viewModel2's LiveData then drive a
 * chain: thirdLoginData leads to fetchLoginList; infoData saves the login and either finishes it
 * or queries the bind status; bindData and visitorData continue the chain or show an error;
 * loginData closes the activity. selectedLoginType is shared state that the infoData observer
 * reads, so it must be set before a request is sent.
 */
package com.evsatia.services_login.newv.login

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.ui.dialog.ConfirmDialog
import app.module.ModuleManager
import app.stack.ActivityStack
import app.lang.AppInit
import app.user.UserManager
import app.util.EmailMasker
import app.util.FragmentTransactions
import app.util.ToastHelper
import ui.fragment.BusyAware
import app.modules.login.R
import h.q.n.i.account.AccountStore
import h.q.n.i.account.LastLoginHolder
import app.login.errors.LoginErrorHandler
import h.q.n.i.view.adapter.AccountAdapter
import h.q.n.i.view.adapter.OnAccountClickListener
import app.login.viewmodel.ThirdPartyLoginViewModel
import login.model.ThirdLoginInfo
import app.account.session.AccountManager
import app.callback.ActivityCallback
import app.subscription.TimestampStore
import app.video.callback.VideoActivityCallback
import app.user.LoginRequest
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.evsatia.services_login.newv.base.BaseLoginFragment

class LoginRecordFragment :
    BaseLoginFragment(),
    View.OnClickListener,
    OnAccountClickListener,
    BusyAware {

    override fun getLayoutId(): Int = R.layout.login_activity_record

    /**
     * Created lazily and scoped to this fragment; it is separate from the inherited viewModel,
     * which only opens pages here.
     */
    private val viewModel2 by lazy {
        ViewModelProvider(this)[ThirdPartyLoginViewModel::class.java]
    }

    // UI Components
    private lateinit var ivClose: ImageView
    private lateinit var ivIconAccountType: ImageView
    private lateinit var ivArrow: ImageView
    private lateinit var clLoginBottom: ConstraintLayout
    private lateinit var clSelectionLayout: ConstraintLayout
    private lateinit var tvUserId: TextView
    private lateinit var tvAccountEmail: TextView
    private lateinit var tvLoginRecordTip: TextView
    private lateinit var tvLogin: TextView
    private lateinit var tvChangeOtherAccount: TextView
    private lateinit var rvAccountList: RecyclerView
    private lateinit var rvAdapter: AccountAdapter
    private lateinit var loginTipDialog: ConfirmDialog
    private lateinit var tvContinueAs: TextView

    /**
     * Changed only by bindSelectedAccount and onAccountClick; the login tap reads it to pick the
     * provider.
     */
    private var selectedAccount: ThirdLoginInfo? = null
    /**
     * 1 means Google and 0 means Facebook; -1 means no provider has been chosen yet.
     */
    private var selectedLoginType: Int = -1
    /**
     * Set from outside through setFallbackLoginType and used only when the user asks to change
     * account; while it stays -1, that tap starts no sign-in.
     */
    private var fallbackLoginType: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // initViews must run before the observers are attached, because the bindData observer uses
        // loginTipDialog, which initViews creates.
        return inflateLayout(inflater, container, savedInstanceState).also {
            pageHelper().attach(loginActivity)
            initViews(it)
            bindClickListeners()
            observeViewModel()
        }
    }

    private fun initViews(view: View) = with(view) {
        ivClose = findViewById(R.id.login_activity_record_iv_close)
        ivArrow = findViewById(R.id.login_activity_record_iv_arrow)
        ivIconAccountType = findViewById(R.id.login_activity_record_iv_account_type)
        tvContinueAs = findViewById(R.id.login_activity_record_tv_continue_as)
        tvAccountEmail = findViewById(R.id.login_activity_record_tv_account_email_or_nickname)
        tvUserId = findViewById(R.id.login_activity_record_tv_account_userid)
        tvLoginRecordTip = findViewById(R.id.login_activity_record_tv_tip)
        tvLogin = findViewById(R.id.login_activity_record_tv_login)
        tvChangeOtherAccount = findViewById(R.id.login_activity_record_tv_change_other_account)
        clLoginBottom = findViewById(R.id.login_activity_record_cl_bottom)
        clSelectionLayout = findViewById(R.id.login_activity_record_cl_selection)
        rvAccountList = findViewById(R.id.login_activity_record_rv_account_list)

        tvContinueAs.text = AppInit.getString3(60133)
        tvLoginRecordTip.text = AppInit.getString3(60134)
        tvChangeOtherAccount.text = AppInit.getString3(60135)
        tvLogin.text = AppInit.getString3(60064)

        // The first stored record is the default selection; bindSelectedAccount also sets
        // selectedLoginType from it, so a login tap works without opening the list.
        selectedAccount = viewModel2.loadThirdLoginList(loginActivity.application.baseApp())[0]
        bindSelectedAccount(selectedAccount)

        rvAccountList.layoutManager = LinearLayoutManager(loginActivity)
        rvAdapter = AccountAdapter().apply {
            // The adapter gets its own copy of the list from a second call. onAccountClick indexes
            // a fresh load by position, so the two match only while the loader returns records in
            // the same order.
            setAccounts(viewModel2.loadThirdLoginList(loginActivity.application.baseApp()))
            setListener(this@LoginRecordFragment)
        }
        rvAccountList.adapter = rvAdapter

        // The id given here comes back in onConfirm and tells this dialog apart from others.
        loginTipDialog = ConfirmDialog(loginActivity, 3509)
    }

    private fun bindClickListeners() {
        ivClose.setOnClickListener(this)
        clSelectionLayout.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        tvChangeOtherAccount.setOnClickListener(this)
    }

    private fun observeViewModel() {
        // On success, the chain continues with the visitor status check. On failure, the loading
        // dialog is replaced by the tip dialog, whose confirm goes to onConfirm.
        viewModel2.bindData.observe(this) { isSuccess ->
            if (isSuccess) viewModel2.loadVisitorStatus()
            else loginTipDialog.run {
                loadingDialog.dismiss()
                setTipTitle(AppInit.getString3(60136))
                setTip(AppInit.getString3(60138))
                setConfirmText(AppInit.getString3(60065))
                setCallbackEnabled(true)
                setShowCancel(true)
                setOnConfirmListener(this@LoginRecordFragment)
                show()
            }
        }

        viewModel2.infoData.observe(this) { isSuccess ->
            if (isSuccess) {
                // Saves the login record and reports the result for the provider that was chosen.
                // The pending info is then cleared from LastLoginHolder, so a later login cannot
                // reuse it.
                if (selectedLoginType == 1) {
                    AccountStore.instance.saveLogin(
                        loginActivity.application.baseApp(), 1, UserManager.instance.token ?: "",
                        LastLoginHolder.instance.bindInfo, null
                    )
                    LoginErrorHandler.handleThirdLoginResult(loginActivity.application.baseApp(), 1, LastLoginHolder.instance.bindInfo?.id!!)
                    LastLoginHolder.instance.setBindInfo(null)
                } else if (selectedLoginType == 0) {
                    AccountStore.instance.saveLogin(
                        loginActivity.application.baseApp(), 0, UserManager.instance.token ?: "",
                        null, LastLoginHolder.instance.loginInfo
                    )
                    LoginErrorHandler.handleThirdLoginResult(loginActivity.application.baseApp(), 0, LastLoginHolder.instance.loginInfo?.id!!)
                    LastLoginHolder.instance.setLoginInfo(null)
                }

                // If the config data is already loaded, the login finishes directly. Otherwise
                // queryBindStatus runs, and its answer comes back through the bindData observer.
                if (AppConfig.instance.isDataLoaded()) {
                    viewModel2.loginWithThirdParty(loginActivity.application.baseApp())
                    ModuleManager.instance.getModule(TimestampStore::class.java).awaitSync(false)
                }
                else viewModel2.queryBindStatus(loginActivity.loginParams())
            } else {
                loadingDialog.dismiss()
                // If no last error is recorded, server type 134 is passed to the error handler
                // instead.
                LoginErrorHandler.showErrorToast(loginActivity, UserManager.instance.lastError?.serverType ?: 134)
            }
        }

        viewModel2.visitorData.observe(this) {
            if (it) {
                viewModel2.loginWithThirdParty(loginActivity.application.baseApp())
                ModuleManager.instance.getModule(TimestampStore::class.java).awaitSync(false)
            }
        }

        viewModel2.thirdLoginData.observe(this) { isSuccess ->
            if (isSuccess) viewModel2.fetchLoginList(loginActivity.application.baseApp())
            else {
                loadingDialog.dismiss()
                ToastHelper.showToast(loginActivity, AppInit.getString3(60081))
            }
        }

        // The emitted value is ignored. In special mode the activity only sets RESULT_OK.
        // Otherwise every stacked activity is finished, and then either the login tip and
        // screen-mode callback run or ActivityCallback is told the activity is ready. The login
        // activity finishes in every case.
        viewModel2.loginData.observe(this) { _ ->

            loadingDialog.dismiss()
            if (viewModel.isSpecialMode()) loginActivity.setResult(Activity.RESULT_OK)
            else {
                if (ActivityStack.activities.isNotEmpty())
                    ActivityStack.activities.forEach { it1 -> it1.finish() }
                if (!viewModel2.isLoggedIn() && viewModel2.isPrivacyAgreed()) {
                    viewModel2.showLoginTip(loginActivity)
                    val videoCallback =
                        ModuleManager.instance.getModule(VideoActivityCallback::class.java)
                    videoCallback.onScreenModeChanged(loginActivity, false)
                } else ModuleManager.instance.getModule(ActivityCallback::class.java).onActivityReady(loginActivity)
            }
            loginActivity.finish()
        }
    }

    override fun onClick(v: View?) {
        if (v == ivClose) {
            FragmentTransactions.removeFragment(loginActivity, this)
            loginActivity.recordContainer().visibility = View.GONE
            loginActivity.interceptLayout().setIsIntercept(false)
            pageHelper().detach(loginActivity)
        } else if (v == clSelectionLayout) {
            // The list and the bottom bar swap visibility on each tap, and the arrow icon follows
            // the list's new state.
            val expandList = rvAccountList.visibility == View.VISIBLE
            rvAccountList.visibility = if (expandList) View.GONE else View.VISIBLE
            clLoginBottom.visibility = if (clLoginBottom.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            ivArrow.setImageResource(if (rvAccountList.visibility == View.VISIBLE) R.drawable.login_ic_arrow_expanded else R.drawable.login_ic_arrow_collapsed)
        } else if (v == tvLogin) {
            // Google is chosen first when a record holds both providers. A record with neither
            // shows a toast and sends no request.
            when {
                selectedAccount?.googleLoginInfo != null -> selectedLoginType = 1
                selectedAccount?.facebookLoginInfo != null -> selectedLoginType = 0
                else -> return ToastHelper.showToast(loginActivity, AppInit.getString3(60114))
            }
            // The lock holder keeps only the chosen provider's info and clears the other two
            // fields.
            if (selectedLoginType == 1)
                AccountManager.instance.lockHolder.run {
                    googleInfo = selectedAccount?.googleLoginInfo
                    facebookInfo = null
                    otherInfo = null
                }
            else if (selectedLoginType == 0)
                AccountManager.instance.lockHolder.run {
                    facebookInfo = selectedAccount?.facebookLoginInfo
                    googleInfo = null
                    otherInfo = null
                }
            // Stores the info that the infoData observer will later save and clear.
            LastLoginHolder.instance.apply {
                if (selectedLoginType == 1) setBindInfo(selectedAccount?.googleLoginInfo)
                else setLoginInfo(selectedAccount?.facebookLoginInfo)
            }
            // For a Google record this sends type 1 with the Google id and a null Facebook value;
            // for a Facebook record it sends type 0, a null Google id and the Facebook id.
            viewModel2.requestThirdLogin(
                selectedLoginType,
                if (selectedLoginType == 1) AppInit.getString3(30454)
                else AppInit.getString3(30453),
                if (selectedLoginType == 1) selectedAccount?.googleLoginInfo?.id
                else null,
                if (selectedLoginType == 0) selectedAccount?.facebookLoginInfo?.id
                else null
            )
            loadingDialog.show()
        } else if (v == tvChangeOtherAccount) {
            // The type is taken from the fallback before sign-in starts, so the infoData observer
            // saves the result under that provider.
            selectedLoginType = fallbackLoginType
            if (selectedLoginType == 1) googleLogin.signIn()
            else if (selectedLoginType == 0) facebookLogin.login()
        }
    }

    /**
     * Collapses the list and shows the picked record, which also resets selectedLoginType to that
     * record's provider.
     */
    override fun onAccountClick(view: View, position: Int) {
        rvAccountList.visibility = View.GONE
        clLoginBottom.visibility = View.VISIBLE
        ivArrow.setImageResource(R.drawable.login_ic_arrow_collapsed)
        selectedAccount = viewModel2
            .loadThirdLoginList(loginActivity.application
                .baseApp())[position]
        bindSelectedAccount(selectedAccount)
    }

    /**
     * Builds the user-id line, with the id before or after the label depending on isAccountBound.
     * For user id 42 this gives "42:" plus the label, or the label plus ":42". A null id is
     * appended by StringBuilder as "null".
     */
    private fun bindSelectedAccount(account: ThirdLoginInfo?) = with(StringBuilder()) {
        if (viewModel2.isAccountBound()) {
            append(account?.userId)
            append(":")
            append(AppInit.getString3(30477))
        } else {
            append(AppInit.getString3(30477))
            append(":")
            append(account?.userId)
        }
        tvUserId.text = toString()
        // A record without Google info is treated as Facebook. The email is shown masked, falling
        // back to the nickname and then to an empty string.
        if (account?.googleLoginInfo == null) {
            selectedLoginType = 0
            tvAccountEmail.text = EmailMasker.mask(
                account?.facebookLoginInfo?.email
                    ?: account?.facebookLoginInfo?.nickname
                    ?: ""
            )
            ivIconAccountType.setImageResource(R.drawable.login_ic_facebook)
        } else {
            selectedLoginType = 1
            tvAccountEmail.text = EmailMasker.mask(
                account.googleLoginInfo?.email
                    ?: account.googleLoginInfo?.nickname
                    ?: ""
            )
            ivIconAccountType.setImageResource(R.drawable.login_ic_google)
        }
    }

    /**
     * After the base handling, opens the account page and requests a type 0 login with the
     * Facebook id in the token slot.
     */
    override fun onFacebookLoginSuccess(facebookInfo: LoginRequest.FacebookInfoBean) {
        super.onFacebookLoginSuccess(facebookInfo)
        viewModel.openAccountPage(loginActivity)
        viewModel2.requestThirdLogin(
            0, AppInit.getString3(30453),
            googleId = null, facebookToken = facebookInfo.id
        )
    }

    /**
     * After the base handling, opens the safety page and requests a type 1 login with the
     * signed-in Google account id.
     */
    override fun onGoogleSignInSuccess(account: GoogleSignInAccount) {
        super.onGoogleSignInSuccess(account)
        viewModel.openSafetyPage(loginActivity)
        viewModel2.requestThirdLogin(
            1, AppInit.getString3(30454),
            googleId = account.id, facebookToken = null
        )
    }

    /**
     * Confirming the error dialog closes this fragment through isBusy and then selects the
     * activity's second tab.
     */
    override fun onConfirm(id: Int) {
        // 3509 is the id loginTipDialog was created with
        if (id == 3509) {
            loginTipDialog.dismiss()
            isBusy()
            loginActivity.tabLayout().getTabAt(1)?.select()
        }
    }

    /**
     * Does the same teardown as the close button: removes the fragment, hides the record
     * container, stops touch interception and detaches the page helper. It always returns false.
     */
    override fun isBusy(): Boolean {
        FragmentTransactions.removeFragment(loginActivity, this)
        loginActivity.recordContainer().visibility = View.GONE
        loginActivity.interceptLayout().setIsIntercept(false)
        pageHelper().detach(loginActivity)
        return false
    }

    /**
     * Must be called before the user taps change-account, or the fallback stays -1 and nothing
     * happens.
     */
    fun setFallbackLoginType(type: Int) {
        fallbackLoginType = type
    }

    /**
     * Each toast override below adds a page change after the base toast: the code page for the
     * first two and the cancel page for plain toasts.
     */
    override fun showToastIfNotNull(message: String?) {
        super.showToastIfNotNull(message)
        viewModel.openCodePage(loginActivity)
    }

    override fun showActivityToast(message: String) {
        super.showActivityToast(message)
        viewModel.openCodePage(loginActivity)
    }

    override fun showToast(message: String) {
        super.showToast(message)
        viewModel.openCancelPage(loginActivity)
    }
}

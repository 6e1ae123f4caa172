/*
 * A login screen where the user types a user ID and password. Tapping login writes the typed
 * credentials into a request object held by the account manager, shows a loading dialog and asks
 * the view model to log in. Two LiveData observers carry the outcome back: registerResult either
 * confirms the login or ends it with a toast, and loginResult closes the dialog and then either
 * finishes the activity stack or shows an error toast. onPageCreate must bind every view before
 * initViews, setupListeners and observeViewModel run, because those methods use the lateinit
 * fields. Layout listeners on both fields track whether the keyboard is visible, so a touch while
 * it is up hides the keyboard instead of reaching the activity.
 */
package com.evsatia.services_login.ui

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.session.AccountManager
import app.config.ConfigManager
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.LoadingDialog
import app.base.activity.BasePortraitActivity
import app.module.ModuleManager
import app.stack.ActivityStack
import app.lang.AppInit
import app.util.EditTextWatcher
import app.util.KeyboardVisibilityListener
import app.util.ToastHelper
import app.callback.ActivityCallback
import app.platform.login.LoginIds
import app.platform.login.LoginLayouts
import app.account.session.AccountManager as LoginManager
import app.account.viewmodel.LoginViewModel
import app.login.errors.LoginErrorHandler
import app.subscription.TimestampStore
import app.user.LoginRequest as LoginInfo

/**
 * 使用 Id 登录的界面
 *
 */
class LoginIdActivity : BasePortraitActivity(), View.OnClickListener, EditTextWatcher.Listener,
    KeyboardVisibilityListener.Callback {
    /**
     * Set by the keyboard callbacks and read by onTouchEvent to decide whether a touch only hides
     * the soft keyboard.
     */
    private var keyboardVisible = false
    /**
     * Created on first use and scoped to this activity through ViewModelProvider.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Created in initViews, shown when login is tapped and dismissed by both result paths.
     */
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var backIcon: ImageView
    private lateinit var userIdEdit: EditText
    private lateinit var passwordEdit: EditText
    private lateinit var passwordToggle: ImageView
    private lateinit var forgotPasswordText: TextView
    private lateinit var loginButton: TextView
    private lateinit var loginWithUserIdText: TextView

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun isSecure(): Boolean {
        return false
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(LoginLayouts.loginIdActivity)
        barColor.applyTo(this)

        backIcon = findViewById(LoginIds.ivTopBack)
        userIdEdit = findViewById(LoginIds.etUserId)
        passwordEdit = findViewById(LoginIds.etPassword)
        passwordToggle = findViewById(LoginIds.ivPasswordHide)
        forgotPasswordText = findViewById(LoginIds.tvForgotPassword)
        loginButton = findViewById(LoginIds.tvLogin)
        loginWithUserIdText = findViewById(LoginIds.tvLoginWithUserId)
        // initViews writes text into the views just bound, so it must run after the findViewById
        // calls.
        initViews()
        setupListeners()
        observeViewModel()
    }

    override fun onKeyboardShown() {
        keyboardVisible = true
    }

    override fun onKeyboardHidden() {
        keyboardVisible = false
    }

    /**
     * Only the login button follows this flag, and the input fields stay editable.
     */
    override fun setEnabled(enabled: Boolean) {
        loginButton.isEnabled = enabled
    }

    override fun onFirstResume() {
        super.onFirstResume()
        viewModel.openLoginAgreement(this)
    }

    private fun setupListeners() {
        backIcon.setOnClickListener(this)
        passwordToggle.setOnClickListener(this)
        forgotPasswordText.setOnClickListener(this)
        loginButton.setOnClickListener(this)
        val views: ArrayList<TextView> = ArrayList()
        views.add(userIdEdit)
        views.add(passwordEdit)
        // Both input fields go to the watcher with this activity as the listener.
        EditTextWatcher.lazyInstance.bind(this, views)

        //键盘收起和显示监听
        passwordEdit.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(
                passwordEdit,
                this
            )
        )
        // Each field gets its own layout listener, and both report to this activity's keyboard
        // callbacks.
        userIdEdit.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(userIdEdit, this)
        )
    }

    private fun observeViewModel() {
        viewModel.registerResult.observe(this) { isRegister: Boolean ->
            onLoadingChanged(
                isRegister
            )
        }
        viewModel.loginResult.observe(this) { isSuccess: Boolean ->
            onLoginResult(isSuccess)
        }
    }

    /**
     * A true result confirms the log-in (its outcome reaches loginResult) and leaves the loading
     * dialog showing. A false result ends the attempt, so the dialog is closed and a toast is shown.
     */
    private fun onLoadingChanged(isRegister: Boolean) {
        if (isRegister) {
            viewModel.confirmLogin()
        } else {
            loadingDialog.dismiss()
            ToastHelper.showToast(this, AppInit.getString(60120))
        }
    }

    private fun onLoginResult(success: Boolean) {
        loadingDialog.dismiss()
        if (success) {
            viewModel.openLoginHelp(this)
            //关闭之前所有实例
            ActivityStack.activities.forEach {
                it.finish()
            }
            ModuleManager.instance.getModule(TimestampStore::class.java)
                .awaitSync(false)
            ModuleManager.instance
                .getModule(ActivityCallback::class.java)
                .onActivityReady(this)
            finish()
        } else {
            viewModel.openRegisterAgreement(this)
            val failure = AccountManager.instance.lastFailure
            // If no failure was recorded, type 0 is passed to the error handler.
            LoginErrorHandler.showErrorToast(this, failure?.serverType ?: 0)
        }
        // Runs after either branch, so the SDK is initialised on success and on failure alike.
        viewModel.initSdk(baseApp)
    }

    private fun initViews() {
        confirmDialog = ConfirmDialog(this, 3503)
        confirmDialog!!.setTipTitle(AppInit.getString(60084))
        confirmDialog!!.setTip(AppInit.getString(60085))
        val data = ConfigManager.instance.configData
        if (data != null) {
            // A null code becomes an empty string, and when there is no config data the email is
            // not set at all.
            confirmDialog!!.setEmail(data.code ?: "")
        }
        loadingDialog = LoadingDialog(this)
        loadingDialog.setLoadingText(AppInit.getString(60083))
        loginWithUserIdText.text = AppInit.getString(60086)
        loginButton.text = AppInit.getString(60087)
        userIdEdit.hint = AppInit.getString(60088)
        passwordEdit.hint = AppInit.getString(60089)
        forgotPasswordText.text = AppInit.getString(60084)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            LoginIds.ivTopBack -> {
                finish()
            }

            LoginIds.ivPasswordHide -> {
                // The selected state means the password is shown in clear text, and each tap flips
                // it.
                passwordToggle.isSelected = !passwordToggle.isSelected

                if (passwordToggle.isSelected) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance())
                }
                // Places the cursor after the last character so typing continues at the end of the
                // text.
                passwordEdit.setSelection(passwordEdit.text.length)
            }

            LoginIds.tvForgotPassword -> {
                confirmDialog!!.show()
            }

            LoginIds.tvLogin -> {
                // The request object is taken from the account manager rather than newly built, so
                // session, third-party and extra are cleared below to drop values left from an
                // earlier attempt.
                val info: LoginInfo = LoginManager.instance.getLockHolder()

                val credential = LoginInfo.LoginCredentials()
                credential.userId = userIdEdit.text.toString()
                credential.password = passwordEdit.text.toString()

                info.credentials = credential
                info.session = null
                info.thirdParty = null
                info.extra = null

                // The dialog stays up until registerResult reports false or loginResult arrives.
                loadingDialog.show()
                viewModel.loginByPhone()
                viewModel.openForgotPassword(this)

            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While the keyboard is visible, the touch is consumed to hide it and never reaches the
        // superclass.
        if (keyboardVisible) {
            val manager: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as (InputMethodManager)
            manager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            return true
        }
        return super.onTouchEvent(event)
    }
}

/*
 * Collects a new password typed twice, checks it, and stores it on the shared account lock holder
 * before asking the view model either to update user info or to bind the account. A saved
 * preference flag picks between those two calls, and the register observer resets that flag to
 * false. The view model's LiveData results then drive the rest of the flow. A successful bind
 * leads to a user query. A register result closes the screen, a login result saves a login record
 * and sends events, and a check result opens InterestingActivity.
 */
package com.evsatia.services_login.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.session.AccountManager
import h.q.n.i.account.AccountStore
import h.q.n.i.account.LastLoginHolder
import app.account.viewmodel.RegisterViewModel
import app.base.activity.BasePortraitActivity
import app.callback.ActivityCallback
import app.data.params.OptionParams
import app.event.EventCenter
import app.lang.AppInit
import app.module.ModuleManager
import app.stack.ActivityStack
import app.subscription.TimestampStore
import app.ui.dialog.LoadingDialog
import app.user.UserManager
import app.util.EditTextWatcher
import app.util.KeyboardVisibilityListener
import app.util.ToastHelper
import app.video.callback.VideoActivityCallback
import com.evsatia.services_login.R

/**
 * Serves as its own click handler, as the EditTextWatcher listener through setEnabled, and as the
 * keyboard visibility callback for both password fields.
 */
class PasswordActivity : BasePortraitActivity(), View.OnClickListener, EditTextWatcher.Listener,
    KeyboardVisibilityListener.Callback {

    private lateinit var tvFinish: TextView
    private lateinit var etPassword: EditText
    private lateinit var etPasswordAgain: EditText
    private lateinit var tvSetPassword: TextView

    /**
     * Written only by the keyboard callbacks and read by onTouchEvent to decide whether a touch
     * should just close the keyboard.
     */
    private var softKeyboardShown = false
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Created lazily on first access, which is the readIntent call in onPageCreate, so the
     * activity is already attached when ViewModelProvider needs it.
     */
    private val viewModel: RegisterViewModel by lazy {
        ViewModelProvider(this).get(RegisterViewModel::class.java)
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun isSecure(): Boolean {
        return false
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        // Runs before any view setup so that isFromIntent, checked later in the register observer,
        // reflects the launching intent.
        viewModel.readIntent(intent)
        setContentView(R.layout.login_activity_password)
        barColor.applyTo(this)
        // Must run before setupInputs and observeViewModel, because both use lateinit views and
        // loadingDialog; reading them earlier throws UninitializedPropertyAccessException.
        initViews()
        setupInputs()
        observeViewModel()
    }

    override fun onKeyboardShown() {
        softKeyboardShown = true
    }

    override fun onKeyboardHidden() {
        softKeyboardShown = false
    }

    /**
     * The watcher reports through this method, and its only effect is enabling or disabling the
     * finish button.
     */
    override fun setEnabled(enable: Boolean) {
        tvFinish.isEnabled = enable
    }

    override fun onFirstResume() {
        super.onFirstResume()
        viewModel.openRegisterHelp(this)
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.login_activity_password_tv_finish) {
            val password = etPassword.text.toString()
            val againPassword = etPasswordAgain.text.toString()
            // The checks run in order and the first match wins. "abc" fails on length. Six spaces
            // pass the length check and are caught by isBlank. "abcdef" against "abcdeg" fails the
            // match check. Only a fully valid pair reaches the else branch.
            val strId = when {
                password.length < 6 -> 60093
                password.isBlank() -> 60094
                password != againPassword -> 60095
                else -> {
                    val lockHolder = AccountManager.getInstance().lockHolder
                    // The confirmed text goes into the shared option group; in the update path it
                    // is copied into the builder together with the other option fields.
                    lockHolder.option.group = etPasswordAgain.text.toString()
                    // A true flag sends a full option update, while false or unset binds the
                    // account; the register observer later clears this flag.
                    if (baseApp.appPrefs.getBoolean(AppInit.getString(30058), false)) {
                        val builder = OptionParams.Builder()
                        builder.note = lockHolder.option.note
                        builder.value = lockHolder.option.value
                        builder.label = lockHolder.option.label
                        builder.priority = lockHolder.option.priority
                        builder.key = lockHolder.option.key
                        builder.group = lockHolder.option.group
                        viewModel.updateUserInfo(builder)
                    } else {
                        viewModel.bindAccount()
                    }
                    viewModel.openRegisterInfo(this)
                    loadingDialog.show()
                    // Returning here skips the toast below, and the loading dialog stays up until
                    // one of the observers dismisses it.
                    return
                }
            }
            Toast.makeText(this, AppInit.getString(strId), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user on this screen and shows a message instead.
            Toast.makeText(this, AppInit.getString(60121), Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While the keyboard is up, a touch outside the fields only hides it and is consumed, so
        // the base class never sees it.
        if (softKeyboardShown) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun setupInputs() {
        val list = ArrayList<TextView>()
        list.add(etPassword)
        list.add(etPasswordAgain)
        // Both fields are watched together, and the watcher reports back through setEnabled.
        EditTextWatcher.getLazyInstance().bind(this, list)
        tvFinish.setOnClickListener(this)
        // Each field gets its own layout listener, but both report to the same callbacks, so
        // softKeyboardShown tracks whichever field changed last.
        etPassword.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(
                etPassword,
                this
            )
        )
        etPasswordAgain.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(
                etPasswordAgain,
                this
            )
        )
    }

    private fun observeViewModel() {
        viewModel.registerResultAlias.observe(this) { aBoolean ->
            loadingDialog.dismiss()
            // Clearing the flag sends the next submission down the bind path.
            baseApp.appPrefs.putBoolean(AppInit.getString(30058), false)
            // A launch through the intent returns RESULT_OK to the caller; otherwise the module
            // chosen depends on whether this is the only activity on the stack.
            if (viewModel.isFromIntent()) {
                setResult(Activity.RESULT_OK)
            } else if (ActivityStack.getActivities().size <= 1) {
                ModuleManager.getInstance().getModule(ActivityCallback::class.java)
                    .onActivityReady(this)
            } else {
                ModuleManager.getInstance().getModule(VideoActivityCallback::class.java)
                    .onScreenModeChanged(this, true)
            }
            finish()
            viewModel.initPayment(baseApp)
        }
        viewModel.loginResultAlias.observe(this) { aBoolean ->
            if (aBoolean!!) {
                val accountManager = AccountManager.getInstance()
                val lockHolder = accountManager.lockHolder
                val lastLoginHolder = LastLoginHolder.getInstance()
                val accountStore = AccountStore.getInstance()
                // Login info saves record type 0 and bind info saves type 1. The held value is
                // nulled after saving so it is not written again.
                if (lockHolder.loginInfo != null) {
                    accountStore.saveLogin(
                        baseApp, 0,
                        UserManager.getInstance().token ?: "",
                        null,
                        lastLoginHolder.loginInfo
                    )
                    lastLoginHolder.loginInfo = null
                } else if (lockHolder.bindInfo != null) {
                    accountStore.saveLogin(
                        baseApp, 1,
                        UserManager.getInstance().token ?: "",
                        lastLoginHolder.bindInfo,
                        null
                    )
                    lastLoginHolder.bindInfo = null
                }
                viewModel.loginWithGoogle(baseApp)
                ModuleManager.getInstance().getModule(TimestampStore::class.java).awaitSync(false)
                EventCenter.Login.dispatch(this)
                EventCenter.Session.dispatch(this)
            } else {
                loadingDialog.dismiss()
                val failure = UserManager.getInstance().callback
                // map the server's error code to a message
                val res = when (failure?.serverType) {
                    // For example, serverType 1202 shows string 60112, while a null failure or any
                    // unlisted code falls back to 60081.
                    1201 -> 60111
                    1202 -> 60112
                    1203 -> 60113
                    else -> 60081
                }
                ToastHelper.showToast(this, AppInit.getString(res))
            }
        }
        viewModel.bindResultAlias.observe(this) { aBoolean ->
            if (aBoolean!!) {
                // On success the flow continues with a user query, and the loading dialog stays
                // open for the next result.
                viewModel.queryUserInfo(baseApp)
            } else {
                loadingDialog.dismiss()
                ToastHelper.showToast(this, AppInit.getString(60081))
            }
        }
        // Whatever value arrives, the screen moves on to InterestingActivity and closes itself.
        viewModel.checkResultAlias.observe(this, Observer { aBoolean: Boolean? ->
            loadingDialog.dismiss()
            startActivity(Intent(this, InterestingActivity::class.java))
            finish()
        })
    }

    private fun initViews() {
        tvFinish = findViewById(R.id.login_activity_password_tv_finish)
        etPassword = findViewById(R.id.login_activity_password_et_password)
        etPasswordAgain = findViewById(R.id.login_activity_password_et_password_again)
        tvSetPassword = findViewById(R.id.login_activity_password_tv_set_password)
        loadingDialog = LoadingDialog(this)
        loadingDialog.setLoadingText(AppInit.getString(60083))
        tvSetPassword.text = AppInit.getString(60090)
        etPassword.hint = AppInit.getString(60089)
        etPasswordAgain.hint = AppInit.getString(60091)
        tvFinish.text = AppInit.getString(60092)
        // This transformation shows the characters as typed instead of masking them.
        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        etPasswordAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }
}

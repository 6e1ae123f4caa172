/*
 * A screen where the user types an invitation code and redeems it in two view-model steps: the
 * exchange button passes the text to checkCode, a true codeCheckStatus result triggers bindCode,
 * and the bindStatus result shows a toast and clears the field on success. Views are looked up and
 * filled with AppInit.getString2 strings first, then listeners and observers are attached, since
 * both read the lateinit view fields. While the soft keyboard is up, touches go to hiding it
 * instead of to the views.
 */
package com.evsatia.module_me.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.user.UserManager
import app.lang.AppInit
import app.base.activity.BasePortraitActivity
import app.util.KeyboardVisibilityListener
import app.util.ToastHelper
import app.core.me.IdResources
import app.core.me.LayoutResources
import app.me.viewmodel.VerifyCodeViewModel

class InvitationCodeActivity:BasePortraitActivity(), KeyboardVisibilityListener.Callback {
    //region UI
    private lateinit var backButton: ImageView
    private lateinit var titleView: TextView
    private lateinit var drawableView: TextView
    private lateinit var appNameView: TextView
    private lateinit var centerView: TextView
    private lateinit var accountIdView: TextView
    private lateinit var userIdView: TextView
    private lateinit var invitationCodeView: TextView
    private lateinit var invitationCodeInput: EditText
    private lateinit var exchangeButton: TextView
    private lateinit var exchangeInstructionsView: TextView
    private lateinit var instructions1View: TextView
    private lateinit var instructions2View: TextView
    private lateinit var instructions3View: TextView
    //endregion UI

    private val viewModel by lazy {
        ViewModelProvider(this)[VerifyCodeViewModel::class.java]
    }

    /**
     * Set and cleared only by the onKeyboardShown and onKeyboardHidden callbacks from the
     * KeyboardVisibilityListener registered in initListeners, and read by dispatchTouchEvent to
     * decide whether a touch reaches the views.
     */
    private var keyboardShown = false

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun isSecure(): Boolean {
        return false
    }

    /**
     * While the keyboard is shown, the event hides it and returns true without calling super, so
     * that touch never reaches any view. The flag only changes when the listener reports the
     * keyboard gone, so follow-up events of the same gesture can also be consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (keyboardShown) {
            val imm =
                this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // A flags value of 0 requests the hide with no restriction on how the keyboard was
            // opened.
            imm.hideSoftInputFromWindow(
                window.decorView.windowToken,
                0
            )
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun onKeyboardShown() {
        keyboardShown = true
    }

    override fun onKeyboardHidden() {
        keyboardShown = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutResources.me_activity_invitation_code)

        // initViews must run first because initListeners and the observers read lateinit views,
        // which throw UninitializedPropertyAccessException if still unassigned.
        initViews()
        initListeners()
        observeViewModel()
    }

    //region listener

    private fun onBackClick(v: View?) {
        finish()
    }

    /**
     * Blank or whitespace-only input is rejected locally with a toast and no view-model call. Any
     * other text, such as " AB12 ", is passed to checkCode as typed, without trimming.
     */
    private fun onExchangeClick(v: View?) {
        val str = invitationCodeInput.text.toString()
        if (str.isBlank()) {
            ToastHelper.showToast(
                this, AppInit.getString2(
                    60018
                )
            )
        } else {
            viewModel.checkCode(str)
        }
    }

    //endregion listener

    //region vm observe

    private fun onCodeValidated(ok: Boolean) {
        if (ok) {
            // Re-reads the field instead of reusing the checked string, so bindCode gets whatever
            // the field holds when the check result arrives.
            viewModel.bindCode(
                invitationCodeInput.text.toString()
            )
        } else {
            ToastHelper.showToast(
                this, AppInit.getString2(
                    60020
                )
            )
        }
    }

    /**
     * For ok = true the field is emptied and string 60021 is shown. For ok = false the text stays
     * so the user can retry, and 60019 is shown.
     */
    private fun onExchangeResult(ok: Boolean) {
        if (ok) {
            invitationCodeInput.setText("")
        }

        ToastHelper.showToast(
            this, AppInit.getString2(
                if (ok) 60021 else 60019
            )
        )
    }

    //endregion vm observe

    //region Init
    private fun initListeners() {
        backButton.setOnClickListener { v: View? -> onBackClick(v) }
        exchangeButton.setOnClickListener { v: View? -> onExchangeClick(v) }

        // The listener gets the input view and this activity as its Callback and runs on the view
        // tree's global layout passes, which is how keyboardShown gets updated.
        invitationCodeInput
            .viewTreeObserver
            .addOnGlobalLayoutListener(
                KeyboardVisibilityListener(
                    invitationCodeInput,
                    this
                )
            )
    }

    private fun observeViewModel() {
        // The `!!` makes either observer throw a NullPointerException if its LiveData ever
        // delivers null.
        viewModel.codeCheckStatus.observe(this) { ok -> onCodeValidated(ok!!) }
        viewModel.bindStatus.observe(this) { ok -> onExchangeResult(ok!!) }
    }

    private fun initViews() {
        backButton = this.findViewById(IdResources.biz_layout_iv_back_white_arrow)
        titleView = this.findViewById(IdResources.biz_layout_tv_title)
        drawableView = this.findViewById(IdResources.biz_layout_tv_drawable)
        appNameView = this.findViewById(IdResources.me_activity_invitation_code_tv_app)
        centerView = this.findViewById(IdResources.me_activity_invitation_code_tv_invitation_code_center)
        accountIdView = this.findViewById(IdResources.me_activity_invitation_code_tv_account_id)
        userIdView = this.findViewById(IdResources.me_activity_invitation_code_tv_id)
        invitationCodeView = this.findViewById(IdResources.me_activity_invitation_code_tv_invitation_code)
        invitationCodeInput = this.findViewById(IdResources.me_activity_invitation_code_et_invitation_code)
        exchangeButton = this.findViewById(IdResources.me_activity_invitation_code_tv_exchange)
        exchangeInstructionsView = this.findViewById(IdResources.me_activity_invitation_code_tv_exchange_instructions)
        instructions1View = this.findViewById(IdResources.me_activity_invitation_code_tv_instructions_1)
        instructions2View = this.findViewById(IdResources.me_activity_invitation_code_tv_instructions_2)
        instructions3View = this.findViewById(IdResources.me_activity_invitation_code_tv_instructions_3)

        // This shared title-bar view is hidden, while the title, back arrow and the remaining
        // views below are filled.
        drawableView.visibility = View.GONE
        titleView.setText(
            AppInit.getString2(
                60399
            )
        )
        appNameView.setText(
            AppInit.getString2(
                30592
            )
        )
        centerView.setText(
            AppInit.getString2(
                60401
            )
        )
        accountIdView.setText(
            AppInit.getString2(
                60402
            )
        )
        // The user id view is filled from UserManager.current().token rather than from a string
        // resource.
        userIdView.text = UserManager.current().token
        invitationCodeView.setText(
            AppInit.getString2(
                60400
            )
        )
        invitationCodeInput.hint =
            AppInit.getString2(
                60016
            )
        exchangeButton.setText(
            AppInit.getString2(
                60017
            )
        )
        exchangeInstructionsView.setText(
            AppInit.getString2(
                60403
            )
        )
        instructions1View.setText(
            AppInit.getString2(
                60404
            )
        )
        instructions2View.setText(
            AppInit.getString2(
                60405
            )
        )
        instructions3View.setText(
            AppInit.getString2(
                60406
            )
        )
    }

    //endregion Init

}

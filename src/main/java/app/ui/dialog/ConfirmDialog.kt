/*
 * Configurable confirmation dialog: callers set title, tip, email, confirm text and flags through
 * chainable setters, and onCreate copies them into the layout once. Clicks all go to onClick,
 * which decides per view whether to notify the listener, copy the email or close. Because values
 * are read only in onCreate, setters called after the dialog is first shown do not change it.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.lang.AppInit
import app.util.ClipboardHelper

/**
 * 确认Dialog
 */
open class ConfirmDialog : AlertDialog, View.OnClickListener {
    // ui
    private lateinit var tvConfirm: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvTipTitle: TextView
    private lateinit var tvTip: TextView
    private lateinit var tvCancel: TextView
    // vars
    protected var type = 0
    var callbackEnabled = false
    var showCancel = false
    var tipTitle: String = ""
    var tip: String = ""
    private var email: String = ""
    /**
     * Must be set whenever callbackEnabled is true, since onClick asserts it non-null.
     */
    var confirmListener: OnConfirmListener? = null
    var confirmText: String = ""

    /**
     * type is stored and passed back unchanged to onConfirm so one listener can tell several
     * dialogs apart.
     */
    constructor(context: Context, type: Int, themId: Int = R.style.DialogTheme) : super(context, themId) {
        this.type = type
    }

    fun setEmail(text: String): ConfirmDialog {
        this.email = text
        return this
    }

    fun setConfirmListener(ConfirmOnClickListener: OnConfirmListener): ConfirmDialog {
        this.confirmListener = ConfirmOnClickListener
        return this
    }

    fun setOnConfirmListener(listener: OnConfirmListener): ConfirmDialog = setConfirmListener(listener)

    fun setConfirmText(text: String): ConfirmDialog {
        this.confirmText = text
        return this
    }

    fun setShowCancel(showCancel: Boolean): ConfirmDialog {
        this.showCancel = showCancel
        return this
    }

    fun setTip(text: String): ConfirmDialog {
        this.tip = text
        return this
    }

    fun setTipTitle(text: String): ConfirmDialog {
        this.tipTitle = text
        return this
    }

    fun setCallbackEnabled(callbackEnabled: Boolean): ConfirmDialog {
        this.callbackEnabled = callbackEnabled
        return this
    }

    override fun onClick(v: View?) {
        // Confirm with callbackEnabled calls onConfirm(type) and leaves the dialog open, so the
        // listener must dismiss it; confirm without it falls through to dismiss, as does cancel.
        // Tapping the email copies its text and stays open, and any other view is ignored.
        if (v == tvConfirm) {
            if (callbackEnabled) {
                confirmListener!!.onConfirm(type)
                return
            }
        } else if (v == tvEmail) {
            ClipboardHelper.copyTextView(context, tvEmail)
            return
        } else if (v != tvCancel) {
            return
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_dialog)
        tvConfirm = findViewById(R.id.biz_dialog_tv_confirm)
        tvEmail = findViewById(R.id.biz_dialog_tv_email)
        tvTip = findViewById(R.id.biz_dialog_tv_tip)
        tvTipTitle = findViewById(R.id.biz_dialog_tv_tip_title)
        tvCancel = findViewById(R.id.biz_dialog_tv_cancel)
        val wrapper = findViewById<ConstraintLayout>(R.id.biz_dialog_cl_style2)
        tvTipTitle.setText(tipTitle)
        tvTip.setText(tip)
        tvEmail.setText(email)
        // Cancel is hidden unless setShowCancel(true) was called; its text is always id 60050.
        tvCancel.setVisibility(if (showCancel) View.VISIBLE else View.GONE)
        tvConfirm.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvEmail.setOnClickListener(this)
        // An empty confirmText falls back to string 60049.
        tvConfirm.setText(if(TextUtils.isEmpty(confirmText)) AppInit.getString3(60049)else confirmText)
        tvCancel.setText(AppInit.getString3(60050))
    }

    interface OnConfirmListener {
        fun onConfirm(type: Int)
    }
}

/*
 * Bottom-anchored popup with three text buttons: confirm reports onPrimary, close reports
 * onSecondary, and cancel reports nothing; every button dismisses the popup afterwards. The view
 * is built once in the constructor, and the callback may be set any time before a tap, since it is
 * read on each click.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.R
import app.lang.AppInit

class ActionPopupWindow(context: Context?) : PopupWindow(context) {
    private var callback: ActionCallback? = null
    private var tvClose: TextView? = null
    private var tvConfirm: TextView? = null
    private var tvCancel: TextView? = null
    fun setCallback(imageCallBack: ActionCallback) {
        callback = imageCallBack
    }

    // anchor
    fun show(parent: View) {
        // Shown at the bottom of the window that holds parent, with no offset; the popup spans the
        // full width.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    private fun initView(context: Context?) {
        val viewRoot = LayoutInflater.from(context)
            .inflate(R.layout.action_popup, null)
        contentView = viewRoot
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Focus plus outside touch with a non-null background lets a tap outside the popup close
        // it.
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_Dialog
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        tvClose = viewRoot.findViewById(R.id.action_popup_tv_close)
        tvConfirm = viewRoot.findViewById(R.id.action_popup_tv_confirm)
        tvCancel = viewRoot.findViewById(R.id.action_popup_tv_cancel)
        tvCancel?.setOnClickListener { view  ->
            this@ActionPopupWindow.dismiss()
        }
        tvConfirm?.setOnClickListener { view  ->
                callback?.onPrimary()
            dismiss()
        }

        tvClose?.setOnClickListener { view  ->
                callback?.onSecondary()
            dismiss()
        }
        tvCancel?.setText(AppInit.getString3(60050))
        tvConfirm?.setText(AppInit.getString3(60053))
        tvClose?.setText(AppInit.getString3(60054))
    }

    interface ActionCallback {
        fun onSecondary()

        fun onPrimary()
    }

    /**
     * Sits below the field declarations so their null initializers run first and do not overwrite
     * the views initView assigns.
     */
    init {
        initView(context)
    }
}

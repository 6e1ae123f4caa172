/*
 * Builds a message dialog whose title, body, buttons and cancel options can be set before or after
 * creation. Before onCreate, those setters only store values. onCreate inflates the layout, marks
 * the dialog created and applies the cancel options. initViews then replays the stored values onto
 * the views, and bindListeners routes clicks to the shared ClickListener. After creation, the same
 * setters write straight to the views. Button and mask clicks report CONFIRM or CANCEL together
 * with the position the caller set.
 */
package app.ui.dialog2

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.LayoutIds
import app.ViewIds
import app.lang.AppInit

class MessageDialog(context: Context, var layoutId: Int, val listener: ClickListener) :
    BaseDialog(context) {
    var titleView: TextView? = null
    var contentView: TextView? = null
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null
    var maskView: View? = null
    var contentLayout: ConstraintLayout? = null

    var isHtml = false
    var contentWidth = 0
    var contentHeight = 0
    var title = ""
    var content = ""
    var cancelText = ""
    var confirmText = ""
    /**
     * Switches the title, content and button setters from storing a value to updating the views.
     * Only onCreate sets it, after setContentView.
     */
    var isCreated = false
    @JvmField
    var position = 0

    var cancelOnTouchOutside = false
    @JvmField
    var cancelable = false
    var gravity = Gravity.CENTER

    fun initViews() {
        maskView = findViewById(ViewIds.maskView)
        contentLayout = findViewById(ViewIds.contentLayout)
        cancelButton = findViewById(ViewIds.cancelButton)
        confirmButton = findViewById(ViewIds.confirmButton)
        contentView = findViewById(ViewIds.contentText)
        titleView = findViewById(ViewIds.titleText)
        titleView?.setTextColor(-0x1000000)
        contentView?.setTextColor(-0x1000000)
        // The content layout's aspect ratio is set only when both sizes are positive, using an app
        // format string. This means setContentSize must be called before onCreate to take effect.
        if (contentHeight > 0 && contentWidth > 0) {
            val lp = contentLayout!!.layoutParams as ConstraintLayout.LayoutParams
            lp.dimensionRatio =
                String.format(AppInit.getString3(30287), contentWidth, contentHeight)
        }

        setTitle(title)

        // Replays the stored body through the matching setter. Because isCreated is already true,
        // the setter now writes to the content view.
        if (isHtml) {
            setHtmlContent(content, gravity)
        } else {
            setPlainContent(content, gravity)
        }
        setButtons(cancelText, confirmText)
    }

    fun bindListeners() {
        // Each handler passes this dialog, so the companion click functions can read its listener
        // and position.
        confirmButton?.setOnClickListener { v: View? -> onConfirmClick(this, v) }
        cancelButton?.setOnClickListener { v: View? -> onCancelClick(this, v) }
        maskView?.setOnClickListener { v: View? -> onMaskClick(this, v) }
    }

    fun onReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        isCreated = true
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        initViews()
        bindListeners()
        onReady()
    }

    fun setButtons(btnLeftCancel: String, btnRightConfirm: String): MessageDialog {
        if (!isCreated) {
            cancelText = btnLeftCancel
            confirmText = btnRightConfirm
            return this
        }

        // An empty label hides its button, so the dialog can show one button or none.
        if (TextUtils.isEmpty(btnLeftCancel)) {
            cancelButton?.visibility = View.GONE
        } else {
            cancelButton?.text = btnLeftCancel
            cancelButton?.visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(btnRightConfirm)) {
            confirmButton?.visibility = View.GONE
        } else {
            confirmButton?.text = btnRightConfirm
            confirmButton?.visibility = View.VISIBLE
        }
        return this
    }

    fun setPlainContent(newContent: String, gravity: Int): MessageDialog {
        this.isHtml = false
        if (!isCreated) {
            this.content = newContent
            this.gravity = gravity
            return this
        }

        contentView?.text = newContent
        contentView?.gravity = gravity
        return this
    }

    fun setHtmlContent(newContent: String, gravity: Int): MessageDialog {
        // Set before the created check, so a body stored early is replayed as HTML by initViews.
        isHtml = true
        if (!isCreated) {
            this.content = newContent
            this.gravity = gravity
            return this
        }

        contentView?.text = Html.fromHtml(newContent)
        contentView?.gravity = gravity
        return this
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setCancelOptions(cancelable: Boolean, cancelOnTouchOutside: Boolean): MessageDialog {
        this.cancelable = cancelable
        this.cancelOnTouchOutside = cancelOnTouchOutside
        // Before creation the options are only stored, and onCreate applies them.
        if (!isCreated) return this
        setCancelable(cancelable)
        setCanceledOnTouchOutside(this.cancelOnTouchOutside)
        return this
    }

    fun setTitle(newTitle: String): MessageDialog {
        if (!isCreated) {
            this.title = newTitle
            return this
        }
        titleView?.text = newTitle
        return this
    }

    /**
     * Only stores the sizes. initViews reads them once, so later calls do not change an open
     * dialog.
     */
    fun setContentSize(width: Int, height: Int): MessageDialog {
        contentHeight = height
        contentWidth = width
        return this
    }


    class Factory {
        fun create(context: Context, callback: ClickListener): MessageDialog {
            return MessageDialog(context, LayoutIds.messageDialog, callback)
        }
    }

    companion object {
        val FACTORY = Factory()

        private fun onConfirmClick(dialog: MessageDialog, v: View?) {
            dialog.listener.onButtonClick(ClickListener.CONFIRM, dialog.position, dialog)
        }

        private fun onCancelClick(dialog: MessageDialog, v: View?) {
            dialog.listener.onButtonClick(ClickListener.CANCEL, dialog.position, dialog)
        }

        /**
         * A mask tap closes the dialog and reports CANCEL only when outside-touch cancelling is
         * enabled. Otherwise the tap is ignored.
         */
        private fun onMaskClick(dialog: MessageDialog, v: View?) {
            if (dialog.cancelOnTouchOutside) {
                dialog.dismiss()
                dialog.listener.onButtonClick(ClickListener.CANCEL, dialog.position, dialog)
            }
        }
    }

    /**
     * Starts the dialog as cancelable at the framework level. onCreate then overrides this with
     * the cancelable field, which defaults to false.
     */
    init {
        this.setCancelable(true)
    }

    interface ClickListener {
        companion object {
            /**
             * These values are passed as which to onButtonClick.
             */
            const val CONFIRM = 0
            const val CANCEL = 1
        }

        fun onButtonClick(which: Int, position: Int, dialog: MessageDialog)
    }
}

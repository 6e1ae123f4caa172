/*
 * Shows a confirmation dialog with a title, body text, a close icon and two action labels. Callers
 * set the texts and listener through chainable setters before showing, and onCreate copies the
 * stored strings into the views, so setters called after the dialog is created do not change what
 * is on screen. Taps on either action go to the listener along with the constructor's type, while
 * the close icon only dismisses.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.DialogDefaults
import app.LayoutIds
import app.ViewIds

/**
 * The type value is never used for display; it is passed back unchanged to both listener callbacks
 * so one listener can tell several dialogs apart.
 */
class ConfirmDialog2(context: Context,
                     private val type: Int, themeId: Int = DialogDefaults.b
) : AlertDialog(context, themeId), View.OnClickListener {
    /**
     * Must be set before either action label is tapped, since onClick dereferences it with a
     * non-null assertion.
     */
    private var listener: OperateListener? = null
    private lateinit var ivClose: ImageView
    private lateinit var tvContent: TextView
    private lateinit var tvTipTitle: TextView
    /**
     * The texts default to empty, so any text never set shows as a blank view.
     */
    private var title = ""
    private var content = ""
    private var operate1Text = ""
    private var operate2Text = ""
    private lateinit var tvOperate1: TextView
    private lateinit var tvOperate2: TextView

    fun setOperate2Text(operate2Text: String): ConfirmDialog2 {
        this.operate2Text = operate2Text
        return this
    }

    fun setContent(content: String): ConfirmDialog2 {
        this.content = content
        return this
    }

    fun setListener(listener: OperateListener): ConfirmDialog2 {
        this.listener = listener
        return this
    }

    fun setDialogTitle(dialogTitle: String): ConfirmDialog2 {
        title = dialogTitle
        return this
    }

    fun setOperate1Text(operateText: String): ConfirmDialog2 {
        operate1Text = operateText
        return this
    }

    /**
     * Compares the clicked view with the three views bound in onCreate; clicks from any other view
     * are ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            ivClose -> {
                dismiss()
            }
            tvOperate1 -> {
                listener!!.onOperate1(type)
            }
            tvOperate2 -> {
                listener!!.onOperate2(type)
            }
        }
    }

    /**
     * This is the only place the lateinit views are bound, so no other code may touch them before
     * the dialog is first created.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.confirmDialog2)
        ivClose = findViewById(ViewIds.confirmIvClose)
        tvContent = findViewById(ViewIds.confirmTvContent)
        tvTipTitle = findViewById(ViewIds.confirmTvTitle)
        tvOperate1 = findViewById(ViewIds.confirmTvOperate1)
        tvOperate2 = findViewById(ViewIds.confirmTvOperate2)
        tvTipTitle.text = title
        tvContent.text = content
        tvOperate1.text = operate1Text
        tvOperate2.text = operate2Text
        ivClose.setOnClickListener(this)
        tvOperate1.setOnClickListener(this)
        tvOperate2.setOnClickListener(this)
    }

    /**
     * Neither callback dismisses the dialog, so an implementation must call dismiss itself if it
     * wants the dialog to close.
     */
    interface OperateListener {
        fun onOperate1(type: Int)
        fun onOperate2(type: Int)
    }


}

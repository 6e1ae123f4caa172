/*
 * Task prompt dialog whose title, tip, reward, icon and button mode are set through chainable
 * setters before showing and bound to the layout in onCreate. The type given to the constructor
 * and the confirmOnly flag together decide the confirm label, which extra controls appear and
 * whether confirming reports onCheckIn or simply closes.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.R
import app.lang.AppInit
import app.util.ImageLoader

/**
 * 任务Dialog
 */
class TaskDialog : AlertDialog {

    private var type = 0
    var confirmOnly = false
    var title: String = ""
    var tip: String = ""
    var reward: String? = ""
    var iconUrl: String? = ""
    private var iconRes: Int? = 0
    var callback: OnCheckInListener? = null
    private lateinit var tvTitle: TextView
    private lateinit var tvTip: TextView
    private lateinit var tvReward: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var ivCenterIcon: ImageView
    private lateinit var ivClose: ImageView

    constructor(context: Context, type: Int, themId: Int = R.style.DialogTheme) : super(context, themId) {
        this.type = type
    }

    fun setCheckInCallback(checkInCallback: OnCheckInListener): TaskDialog {
        callback = checkInCallback
        return this
    }

    fun setCallback(listener: OnCheckInListener): TaskDialog = setCheckInCallback(listener)

    fun setOnCheckInListener(listener: OnCheckInListener): TaskDialog = setCheckInCallback(listener)

    fun setConfirmOnly(confirmOnly: Boolean): TaskDialog {
        this.confirmOnly = confirmOnly
        return this
    }

    fun setIconUrl(icon: String?): TaskDialog {
        iconUrl = icon
        return this
    }

    fun setReward(reward: String?): TaskDialog {
        this.reward = reward
        return this
    }

    fun setTip(tip: String): TaskDialog {
        this.tip = tip
        return this
    }

    /**
     * A String argument picks this overload over the dialog's own setTitle(CharSequence), so the
     * text goes to the layout's title view rather than the window title.
     */
    fun setTitle(title: String): TaskDialog {
        this.title = title
        return this
    }

    private fun initViews() {
        tvTitle = findViewById(R.id.task_dialog_tv_title)
        tvTip = findViewById(R.id.task_dialog_tv_tip)
        tvReward = findViewById(R.id.task_dialog_tv_reward)
        tvCancel = findViewById(R.id.task_dialog_tv_cancel)
        tvConfirm = findViewById(R.id.task_dialog_tv_confirm)
        ivCenterIcon = findViewById(R.id.task_dialog_iv_center_icon)
        ivClose = findViewById(R.id.task_dialog_iv_close)
        tvTitle.setText(title)
        tvTip.setText(tip)
        tvReward.setText(reward)
        tvCancel.setText(AppInit.getString3(60050))
        // Cancel shows only in confirmOnly mode; otherwise only the confirm button remains.
        tvCancel.setVisibility(if (confirmOnly) View.VISIBLE else View.GONE)
        tvConfirm.setText(if (confirmOnly) AppInit.getString3(60185) else AppInit.getString3(
                60049))
        // A null or empty URL falls back to iconRes; any other value is loaded through
        // ImageLoader.
        if (iconUrl == null || iconUrl!!.length == 0) {
            ivCenterIcon.setImageResource(iconRes!!)
        } else {
            ImageLoader.loadUrl(ivCenterIcon, iconUrl!!)
        }
        // Type 1 overrides the label chosen above and reveals the close icon, so type 1 with
        // confirmOnly shows label 60055, not 60185.
        if (type == 1) {
            tvConfirm.setText(AppInit.getString3(60055))
            ivClose.setVisibility(View.VISIBLE)
        }
        // Reporting onCheckIn does not dismiss, so the listener closes the dialog. For example
        // type 0 without confirmOnly dismisses on tap, while type 1 calls onCheckIn and only the
        // close icon closes it; with no listener set the tap does nothing.
        tvConfirm.setOnClickListener { view ->
            if (type == 1 || confirmOnly) {
                callback?.onCheckIn()
            } else {
                this@TaskDialog.dismiss()
            }
        }
        ivClose.setOnClickListener { view -> this@TaskDialog.dismiss() }
        tvCancel.setOnClickListener { view -> this@TaskDialog.dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_dialog)
        initViews()
    }

    interface OnCheckInListener {
        fun onCheckIn()
    }
}

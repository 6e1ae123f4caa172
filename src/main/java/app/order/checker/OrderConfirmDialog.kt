/*
 * Shows a confirmation dialog for an order and reports the confirm tap to a caller-supplied
 * listener. Instances come only through the shared Factory, which fixes the layout. onCreate
 * inflates that layout, looks up the views, wires the confirm click and then fills the texts from
 * AppInit.getString3, using the item's quantity and token. The dialog does not dismiss itself; the
 * listener gets the dialog so it can.
 */
package app.order.checker

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.lang.AppInit
import app.res.LayoutIds
import app.res.ViewIds
import app.ui.dialog2.BaseDialog

class OrderConfirmDialog private constructor(
    context: Context,
    private var layoutRes: Int,
    private val callback: ActionListener,
    private val item: OrderChecker.OrderParams?
) : BaseDialog(context) {

    /**
     * The id argument is always 0 here, because confirm is the only action that is wired.
     */
    fun interface ActionListener {
        fun onAction(id: Int, dialog: OrderConfirmDialog)
    }

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var confirmButton: TextView? = null

    /**
     * onCreate sets this back to false, so once the dialog is created, back presses and outside
     * touches no longer dismiss it.
     */
    init {
        setCancelable(true)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // The order matters: bindListeners and bindTexts read fields that bindViews sets, and
        // their safe calls would silently do nothing if they ran first.
        bindViews()
        bindListeners()
        bindTexts()
    }

    private fun bindTexts() {
        titleView?.text = AppInit.getString3(60005)
        confirmButton?.text = AppInit.getString3(60049)

        // A null item maps to -1, which falls into the else branch.
        val quantity = item?.quantity ?: -1
        // For example, quantity 0 picks 60173, quantity 1 or 1000 picks 60174, and quantity 5 or a
        // null item picks 60180.
        val resId = when {
            quantity == 0 ->60173
            quantity == 1 || quantity == 1000 ->60174
            else -> 60180
        }
        val info = AppInit.getString3(resId)
        // A null item passes null as the token argument to the format.
        val detail = String.format(
            AppInit.getString3(30510),
            info,
            item?.token
        )
        // The message is plain concatenation: the 60179 text, then the 30511 text, then the
        // formatted detail.
        val desc = AppInit.getString3(60179) +
                AppInit.getString3(30511) +detail
        messageView?.text = desc
    }

    private fun bindViews() {


        val cancelButton = findViewById<View>(ViewIds.orderCancel)

        val rootContainer: ConstraintLayout? = findViewById(ViewIds.orderRoot)

        val subtitleView = findViewById<TextView>(ViewIds.orderSubtitle)

        confirmButton = findViewById(ViewIds.orderConfirm)

         messageView = findViewById(ViewIds.orderMessage)
         titleView = findViewById(ViewIds.orderTitle)


    }

    private fun bindListeners() {

        confirmButton?.setOnClickListener { view -> onConfirmClick(view) }
    }



    private fun onConfirmClick(view: View?) {
        // This does not dismiss the dialog; closing it is left to the listener.
        callback.onAction(0, this)
    }

    /**
     * The constructor is private, so this is the way to get a dialog, and it always supplies
     * LayoutIds.orderConfirmDialog as the layout.
     */
    class Factory {
        fun create(
            context: Context,
            callback: ActionListener,
            item: OrderChecker.OrderParams?
        ): OrderConfirmDialog {
            return OrderConfirmDialog(context, LayoutIds.orderConfirmDialog, callback, item)
        }
    }

    companion object {
        val factory = Factory()
    }
}

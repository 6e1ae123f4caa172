package app.subscription

import android.app.Dialog

/**
 * Callback of the purchase dialog (app.dialog.reward.PurchaseDialog): a chosen option (0, 1 or 2)
 * or a cancel. Screens override the hook under the name they were written with.
 */
interface DialogCallback {
    fun onResult(dialog: Dialog, which: Int) = onDialogClick(dialog, which)
    fun onCancelled(dialog: Dialog) = onDialogDismiss(dialog)

    fun onDialogClick(dialog: Dialog, which: Int) = onDialogButtonClick(dialog, which)
    fun onDialogButtonClick(dialog: Dialog, button: Int) {}
    fun onDialogDismiss(dialog: Dialog) = onDialogCancel(dialog)
    fun onDialogCancel(dialog: Dialog) { dialog.dismiss() }
    fun onWaitingDismissed() {}
}

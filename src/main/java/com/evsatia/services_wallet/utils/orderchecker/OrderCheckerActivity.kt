/*
 * Shows order confirmation dialogs from a queue. launch appends the order parameters to a queue in
 * the companion object and starts this activity. Each time the activity is shown or gets a new
 * intent, it takes the head of the queue and shows a dialog for it. Open dialogs are kept with
 * their parameters in dialogData. When a dialog reports an action, it is dismissed and removed,
 * and the activity finishes once no dialogs remain.
 */
package com.evsatia.services_wallet.utils.orderchecker

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.base.activity.BasePortraitActivity
import app.order.checker.OrderChecker.OrderParams
import app.order.checker.OrderConfirmDialog as OrderCheckerDialog

import java.util.HashMap
import java.util.LinkedList

class OrderCheckerActivity
    : BasePortraitActivity()
    , OrderCheckerDialog.ActionListener
{
    private var dialogData: HashMap<OrderCheckerDialog, OrderParams> = HashMap()

    companion object {
        // Lives in the companion object, so all instances share it. pop takes from the head, so
        // orders appear in the order launch added them.
        private var pendingOrders = LinkedList<OrderParams>()

        fun launch(activity: Activity, newData: OrderParams) {
            pendingOrders.add(newData)
            activity.startActivity(Intent(activity, OrderCheckerActivity::class.java))
        }
    }

    override fun isSecure() = false

    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    override fun onBackPressedDefault() {
        // Ignore back navigation
    }

    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
    }

    override fun onAction(action: Int, dialog: OrderCheckerDialog) {
        dialog.dismiss()
        dialogData.remove(dialog)
        // Removing a dialog that is not in the map changes nothing, so only the action of the last
        // tracked dialog finishes the activity.
        if (dialogData.isEmpty()) {
            finish()
        }
    }

    override fun onPageShown() {
        super.onPageShown()
        // Only one queued order is taken per call, so any remaining orders wait for a later
        // onPageShown or onNewIntent.
        if (pendingOrders.isNotEmpty()) {
            pendingOrders.pop()
                .let { data ->
                    OrderCheckerDialog.factory.create(this, this, data)
                        .also { dialogData[it] = data }
                }.show()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (pendingOrders.isNotEmpty()) {
            val data = pendingOrders.pop()
            val dialog = OrderCheckerDialog.factory.create(this, this, data)
            // kept like the dialogs of onPageShown, so onAction finishes only after the last one
            dialogData[dialog] = data
            dialog.show()
        }
    }
}

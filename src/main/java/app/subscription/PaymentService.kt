package app.subscription

import android.content.Context
import android.os.Bundle
import app.module.Module

/**
 * Module key of the payment dialogs (implemented by app.ui.dialogs.DialogServiceImpl): the options
 * dialog and the purchase dialog. Callers use the forms below; each goes to one of the four.
 */
interface PaymentService : Module {
    fun showOptions(activity: Context, listener: OrderResultListener)
    fun createPurchaseBundle(adId: String, title: String, body: String, img: String, credits: Int, sum: Long,
                             verifiable: Boolean, reservedTabId: Int, reservedFirstPayment: Boolean): Bundle
    fun showPurchaseDialog(activity: Context, purchaser: Bundle, callback: DialogCallback)
    fun isPurchaseEnabled(): Boolean

    fun pay(activity: Context, listener: OrderResultListener) = showOptions(activity, listener)
    fun openPayment(activity: Context, listener: OrderResultListener) = showOptions(activity, listener)
    fun startPayment(activity: Context, listener: OrderResultListener) = showOptions(activity, listener)
    fun openRecharge(activity: Context, listener: OrderResultListener) = showOptions(activity, listener)
    fun navigateToPayment(activity: Context, listener: OrderResultListener) = showOptions(activity, listener)
    fun showPayDialog(activity: Context, listener: OrderResultListener) = showOptions(activity, listener)
    fun showVipDialog(activity: Context, listener: OrderResultListener) = showOptions(activity, listener)

    fun pay(activity: Context, purchaser: Bundle, callback: DialogCallback) = showPurchaseDialog(activity, purchaser, callback)
    fun launchPayment(activity: Context, purchaser: Bundle, callback: DialogCallback) = showPurchaseDialog(activity, purchaser, callback)

    fun buildPlayerBundle(a: String, t: String, b: String, i: String, c: Int, s: Long, v: Boolean, r: Int, f: Boolean) =
        createPurchaseBundle(a, t, b, i, c, s, v, r, f)
    fun createPlayerBundle(a: String, t: String, b: String, i: String, c: Int, s: Long, v: Boolean, r: Int, f: Boolean) =
        createPurchaseBundle(a, t, b, i, c, s, v, r, f)

    fun isVipEnabled() = isPurchaseEnabled()
    fun isDefaultVip() = isPurchaseEnabled()
}

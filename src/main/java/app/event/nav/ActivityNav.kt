package app.event.nav

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.util.ToastHelper

/**
 * The screens' reporting facade: page views, taps and purchase steps are reported as named events
 * (the names and parameter keys are hidden-string ids the callers resolve). No analytics service
 * is built in, so events go to the log under [TAG]. Besides reporting, the toast members show a
 * toast and the two "empty page" members close the page they are given.
 * The route keys 30117-30191 name events, not screens: every caller opens its screen itself (e.g.
 * MangaCategoryViewModel's start(30167) is followed by MangaBookActivity.start, and is called twice
 * per tap), so no route table opens anything here.
 */
object ActivityNav {

    const val TAG = "ActivityNav"

    private fun report(name: String, params: Bundle? = null) {
        Log.i(TAG, if (params == null) name else "$name $params")
    }

    private fun params(vararg pairs: Pair<String, Any?>): Bundle = Bundle().apply {
        for ((k, v) in pairs) putString(k, v?.toString())
    }

    // Named events, with or without parameters.
    @JvmStatic fun open(context: Context?, event: String) = report(event)
    @JvmStatic fun openPage(context: Context?, event: String) = report(event)
    @JvmStatic fun openRoute(context: Context?, event: String) = report(event)
    @JvmStatic fun openRouteWithArgs(context: Context?, event: String, args: Bundle?) = report(event, args)
    @JvmStatic fun start(context: Context?, event: String, args: Bundle?) = report(event, args)
    @JvmStatic fun navigate(context: Context?, event: String, args: Bundle?) = report(event, args)
    @JvmStatic fun sendEvent(context: Context?, event: String, args: Bundle?) = report(event, args)
    @JvmStatic fun logEvent(context: Context?, event: String, args: Bundle?) = report(event, args)

    // Application life.
    @JvmStatic fun setupApp(app: Application) = report("setupApp")
    @JvmStatic fun onFirstLaunch(app: Application) = report("onFirstLaunch")
    @JvmStatic fun launchApp(app: Application) = report("launchApp")

    // Purchase steps.
    @JvmStatic
    fun logPurchaseResult(context: Context?, productId: String?, responseCode: Int) =
        report("logPurchaseResult", params("productId" to productId, "responseCode" to responseCode))

    @JvmStatic
    fun openPurchase(activity: Activity?, productId: String?, currency: String?, sessionHash: String?) =
        report("openPurchase", params("productId" to productId, "currency" to currency, "session" to sessionHash))

    @JvmStatic
    fun startSubscriptionPayment(
        context: Context?, orderId: String?, productName: String?, notifyUrl: String?, returnUrl: String?, amount: Double
    ) = report("startSubscriptionPayment", params("orderId" to orderId, "productName" to productName, "amount" to amount))

    @JvmStatic
    fun startPurchasePayment(
        context: Context?, orderId: String?, productName: String?, notifyUrl: String?, returnUrl: String?, amount: Double
    ) = report("startPurchasePayment", params("orderId" to orderId, "productName" to productName, "amount" to amount))

    // Wallet page views.
    @JvmStatic
    fun reportOpen(activity: Activity?, module: String?, referrer: String?) =
        report("reportOpen", params("module" to module, "referrer" to referrer))

    @JvmStatic
    fun reportStart(context: Context?, module: String?, referrer: String?) =
        report("reportStart", params("module" to module, "referrer" to referrer))

    @JvmStatic
    fun logOpen(context: Context?, module: String?, referrer: String?) =
        report("logOpen", params("module" to module, "referrer" to referrer))

    @JvmStatic
    fun logPageView(activity: Activity?, module: String?, referrer: String?) =
        report("logPageView", params("module" to module, "referrer" to referrer))

    /** A wallet page opened without its module: reported, and the page closes. */
    @JvmStatic
    fun reportInvalid(activity: Activity) {
        report("reportInvalid")
        activity.finish()
    }

    @JvmStatic
    fun closeEmptyModule(activity: Activity) {
        report("closeEmptyModule")
        activity.finish()
    }

    // Toasts.
    @JvmStatic
    fun showToast(context: Context, text: String) = ToastHelper.showToast(context, text)

    @JvmStatic
    fun showTip(context: Context, text: String) = ToastHelper.showToast(context, text)

    /** Shows a billing response code as it is. */
    @JvmStatic
    fun showErrorCode(context: Context, code: Int) = ToastHelper.showToast(context, code.toString())
}

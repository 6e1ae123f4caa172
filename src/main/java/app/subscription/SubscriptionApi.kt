package app.subscription

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.module.Module
import app.net.bean.ResponseBean

/**
 * Module key of the VIP viewing card screen (implemented by app.vipcard.navigation.VipCardNavigator).
 * Callers name the two ways in of the screen in several forms; each form goes to one of them.
 */
interface SubscriptionApi : Module {
    fun startForResult(fragment: Fragment, titleId: Int, launcher: ActivityResultLauncher<Intent>, appId: String, itemId: String)
    fun finishForResult(activity: Activity, categoryId: Int, accentId: Int, appId: String, key: String)
    fun getProductId(): String
    fun dispatchResult(code: Int, data: ResponseBean<List<app.data.ApiLoginItem>>)

    fun showOrderPage(f: Fragment, t: Int, l: ActivityResultLauncher<Intent>, a: String, i: String) = startForResult(f, t, l, a, i)
    fun openVipViewing(f: Fragment, t: Int, l: ActivityResultLauncher<Intent>, a: String, i: String) = startForResult(f, t, l, a, i)
    fun purchaseVip(f: Fragment, t: Int, l: ActivityResultLauncher<Intent>, a: String, i: String) = startForResult(f, t, l, a, i)
    fun openOrderPage(f: Fragment, t: Int, l: ActivityResultLauncher<Intent>, a: String, i: String) = startForResult(f, t, l, a, i)
    fun showVipViewingCard(f: Fragment, t: Int, l: ActivityResultLauncher<Intent>, a: String, i: String) = startForResult(f, t, l, a, i)
    fun launchVipViewingCard(f: Fragment, t: Int, l: ActivityResultLauncher<Intent>, a: String, i: String) = startForResult(f, t, l, a, i)
    fun showVipCardDialog(f: Fragment, t: Int, l: ActivityResultLauncher<Intent>, a: String, i: String) = startForResult(f, t, l, a, i)
    fun launchForResult(f: Fragment, t: Int, l: ActivityResultLauncher<Intent>, a: String, i: String) = startForResult(f, t, l, a, i)
    fun openSubscribe(activity: Activity, categoryId: Int, requestCode: Int, appId: String, key: String) =
        finishForResult(activity, categoryId, requestCode, appId, key)

    fun getGpJson(): String = getProductId()
    fun getGooglePayJson(): String = getProductId()
    fun toJson(): String = getProductId()
    fun fetchSubscriptionList(code: Int, data: ResponseBean<List<app.data.ApiLoginItem>>) = dispatchResult(code, data)
    fun handlePayOrders(code: Int, data: ResponseBean<List<app.data.ApiLoginItem>>) = dispatchResult(code, data)
    fun saveItems(code: Int, data: ResponseBean<List<app.data.ApiLoginItem>>) = dispatchResult(code, data)
    fun onSkusLoaded(code: Int, data: ResponseBean<List<app.data.ApiLoginItem>>) = dispatchResult(code, data)
}

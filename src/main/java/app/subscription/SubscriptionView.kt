package app.subscription

import android.app.Activity
import app.module.Module
import app.net.bean.ResponseBean
import app.net.payload.first.DetailResponse
import app.sync.folders.FolderList

/**
 * Module contract for the subscription screen's state, product query and purchase flow.
 */
interface SubscriptionView: Module
{
    fun getSelectedTab(): Int
    fun queryProducts(refresh: Boolean, callback: (response: ResponseBean<FolderList>) -> Unit)
    fun launchPurchase(activity: Activity)
    fun getSkuId(): String
    fun showPaymentResult(bean: DetailResponse)
    fun isSubscribed(): Boolean
}

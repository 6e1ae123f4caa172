/*
 * Contract for a subscription module: tab, SKU id and subscription status, product queries with a
 * callback, purchase launch and payment results.
 */
package app.subscription

import android.app.Activity
import app.module.Module
import app.net.bean.ResponseBean
import app.net.payload.first.DetailResponse
import app.sync.folders.FolderList

interface SubscriptionView: Module
{
    val selectedTab: Int
    fun queryProducts(refresh: Boolean, callback: (response: ResponseBean<FolderList>) -> Unit)
    fun launchPurchase(activity: Activity)
    val skuId: String
    fun showPaymentResult(bean: DetailResponse)
    val isSubscribed: Boolean
}

/*
 * Implements SubscriptionView by delegating each member to the PropsManager singleton, except
 * launchPurchase, which opens BackpackActivity. Every getter queries the manager on each access,
 * so callers see its current state rather than a value captured when this object was built.
 */
package h.q.s.j.service

import android.app.Activity
import com.evsatia.services_wallet.xbackpack.ui.activity.BackpackActivity
import app.net.payload.first.DetailResponse
import app.net.bean.ResponseBean
import app.props.manager.PropsManager
import app.subscription.SubscriptionView
import app.sync.folders.FolderList

class BackpackServiceImpl : SubscriptionView {
    override val selectedTab: Int
        get() = PropsManager.getInstance().count

    override fun queryProducts(
        forceRefresh: Boolean,
        onResult: (ResponseBean<FolderList>) -> Unit
    ) {
        // The manager's callback receives the FolderList response directly.
        return PropsManager.getInstance().refresh(forceRefresh, onResult)
    }

    override fun launchPurchase(activity: Activity) {
        BackpackActivity.start(activity)
    }

    override val skuId: String
        get() = PropsManager.getInstance().goodsId

    override fun showPaymentResult(data: DetailResponse) {
        PropsManager.getInstance().updateFromInfo(data)
    }

    override val isSubscribed: Boolean
        get() = PropsManager.getInstance().isLoadedForCurrentUser()
}

package app.modules.purchase

import com.evsatia.roamboxpro.R

/** R layouts used by PurchaseTabs. */
object LayoutIds {
    @JvmField val purchaseTab = R.layout.purchase_tab
    @JvmField val rewardDialog = R.layout.reward_dialog
}

package app.modules.purchase

import com.evsatia.roamboxpro.R

/** R view ids used by PurchaseDialog, PurchaseTabs. */
object ViewIds {
    @JvmField val coverImage = R.id.coverImage
    @JvmField val coverIndicator = R.id.coverIndicator
    @JvmField val coverTab = R.id.coverTab
    @JvmField val diamondIndicator = R.id.diamondIndicator
    @JvmField val diamondTab = R.id.diamondTab
    @JvmField val overlayLayout = R.id.overlayLayout
    @JvmField val pager = R.id.pager
    @JvmField val tabAction = R.id.tabAction
    @JvmField val tabIcon = R.id.tabIcon
    @JvmField val tabTitle = R.id.tabTitle
}

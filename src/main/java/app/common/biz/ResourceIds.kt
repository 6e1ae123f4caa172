package app.common.biz

import com.evsatia.roamboxpro.R

/** R view ids used by RoamRvBotReadingView, RoamTabLayout. */
object ResourceIds {
    @JvmField val commonImgGradientV1More = R.id.commonImgGradientV1More
    @JvmField val commonTlGradientV1Tabs = R.id.commonTlGradientV1Tabs
    @JvmField val ctReadingMenu = R.id.ctReadingMenu
    @JvmField val rrbhReadingHost = R.id.rrbhReadingHost
    @JvmField val rvMenuType1Catalog = R.id.rvMenuType1Catalog
    @JvmField val rvReadingMain = R.id.rvReadingMain
}

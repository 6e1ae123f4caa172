package app.core.biz

import com.evsatia.roamboxpro.R

/** R view ids used by BaseMainContentFragment. */
object ViewIds {
    @JvmField val layoutCategoryParent = R.id.layoutCategoryParent
    @JvmField val layoutLoading = R.id.layoutLoading
    @JvmField val layoutTabsParent = R.id.layoutTabsParent
    @JvmField val tabText = R.id.tabText
    @JvmField val viewPagerContent = R.id.viewPagerContent
}

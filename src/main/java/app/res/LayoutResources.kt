package app.res

import com.evsatia.roamboxpro.R

/** R layouts used by BrowseRecordActivity, CountryListActivity, CreatorCenterActivity. */
object LayoutResources {
    @JvmField val me_activity_browse_record = R.layout.me_activity_browse_record
    @JvmField val me_activity_country_list = R.layout.me_activity_country_list
    @JvmField val me_activity_creator_center = R.layout.me_activity_creator_center
    @JvmField val me_tab_creator_item = R.layout.me_tab_creator_item
}

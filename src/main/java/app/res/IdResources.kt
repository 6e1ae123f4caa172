package app.res

import com.evsatia.roamboxpro.R

/** R view ids used by BrowseRecordActivity, CountryListActivity, CreatorCenterActivity. */
object IdResources {
    @JvmField val biz_activity_iv_top_back = R.id.biz_activity_iv_top_back
    @JvmField val biz_activity_tv_save = R.id.biz_activity_tv_save
    @JvmField val biz_activity_tv_title = R.id.biz_activity_tv_title
    @JvmField val me_activity_browse_cb_all = R.id.me_activity_browse_cb_all
    @JvmField val me_activity_browse_cl_all = R.id.me_activity_browse_cl_all
    @JvmField val me_activity_browse_cl_manage_bottom_layout = R.id.me_activity_browse_cl_manage_bottom_layout
    @JvmField val me_activity_browse_tabLayout = R.id.me_activity_browse_tabLayout
    @JvmField val me_activity_browse_tv_all = R.id.me_activity_browse_tv_all
    @JvmField val me_activity_browse_tv_cancel = R.id.me_activity_browse_tv_cancel
    @JvmField val me_activity_browse_vp2 = R.id.me_activity_browse_vp2
    @JvmField val me_activity_country_rv = R.id.me_activity_country_rv
    @JvmField val me_activity_creator_tab_layout = R.id.me_activity_creator_tab_layout
    @JvmField val me_activity_creator_vp2 = R.id.me_activity_creator_vp2
    @JvmField val me_tab_title_first = R.id.me_tab_title_first
    @JvmField val me_tab_title_second = R.id.me_tab_title_second
}

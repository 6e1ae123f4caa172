package lib.biz.core

import com.evsatia.roamboxpro.R

/** R view ids used by BaseBannerFragment, BaseBannerItemFragment. */
object ViewIds {
    @JvmField val appbar_layout_label_appbar = R.id.appbar_layout_label_appbar
    @JvmField val banner_item_image = R.id.banner_item_image
    @JvmField val banner_item_title = R.id.banner_item_title
    @JvmField val layout_loading_view = R.id.layout_loading_view
    @JvmField val lpi_loading_indicator = R.id.lpi_loading_indicator
    @JvmField val nested_host_label_host = R.id.nested_host_label_host
    @JvmField val recycler_view_content = R.id.recycler_view_content
    @JvmField val swipe_refresh_content = R.id.swipe_refresh_content
    @JvmField val view_pager_label_banner = R.id.view_pager_label_banner
}

package lib.biz.core

import com.evsatia.roamboxpro.R

/** R layouts used by BaseBannerFragment, BaseBannerItemFragment. */
object LayoutIds {
    @JvmField val fragment_base_banner = R.layout.fragment_base_banner
    @JvmField val fragment_base_banner_item = R.layout.fragment_base_banner_item
}

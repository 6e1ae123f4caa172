package lib.biz.core

import com.evsatia.roamboxpro.R

/** R drawables used by BaseBannerItemFragment. */
object DrawableRes {
    @JvmField val banner_placeholder = R.drawable.banner_placeholder
}

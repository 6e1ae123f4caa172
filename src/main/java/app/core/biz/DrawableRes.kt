package app.core.biz

import com.evsatia.roamboxpro.R

/** R drawables used by BaseMainContentFragment. */
object DrawableRes {
    @JvmField val categoryIconDark = R.drawable.category_icon_dark
    @JvmField val categoryIconLight = R.drawable.category_icon_light
}

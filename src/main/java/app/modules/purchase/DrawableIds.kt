package app.modules.purchase

import com.evsatia.roamboxpro.R

/** R drawables used by PurchaseTabs. */
object DrawableIds {
    @JvmField val coverPlaceholder = R.drawable.cover_placeholder
    @JvmField val tabBackgroundDark = R.drawable.tab_background_dark
    @JvmField val tabBackgroundLight = R.drawable.tab_background_light
}

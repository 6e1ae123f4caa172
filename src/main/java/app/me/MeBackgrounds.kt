package app.me

import com.evsatia.roamboxpro.R

/** R drawables used by MeFragment. */
object MeBackgrounds {
    @JvmField val normalBackground = R.drawable.normal_background
    @JvmField val vipBackground = R.drawable.vip_background
}

package app.me

import com.evsatia.roamboxpro.R

/** R colours used by MeFragment, MeViewModel. */
object MeColors {
    @JvmField val itemType4Subtitle = R.color.itemType4Subtitle
    @JvmField val itemType8Subtitle = R.color.itemType8Subtitle
    @JvmField val vipColor = R.color.vipColor
}

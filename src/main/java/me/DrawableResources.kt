package me

import com.evsatia.roamboxpro.R

/** R drawables used by GenderAdapter. */
object DrawableResources {
    @JvmField val femaleIcon = R.drawable.female_icon
    @JvmField val maleIcon = R.drawable.male_icon
}

package me

import com.evsatia.roamboxpro.R

/** R colours used by GenderAdapter. */
object ColorResources {
    @JvmField val grey = R.color.grey
}

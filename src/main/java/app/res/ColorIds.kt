package app.res

import com.evsatia.roamboxpro.R

/** R colours used by DiamondActivity. */
object ColorIds {
    @JvmField val primaryColor = R.color.primaryColor
}

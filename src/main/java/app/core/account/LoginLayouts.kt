package app.core.account

import com.evsatia.roamboxpro.R

/** R layouts used by InterestingActivity. */
object LoginLayouts {
    @JvmField val interesting = R.layout.interesting
}

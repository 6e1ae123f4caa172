package app.core.wallet

import com.evsatia.roamboxpro.R

/** R layouts used by MelnoVikActivity. */
object LayoutIds {
    @JvmField val melnoVik = R.layout.melno_vik
}

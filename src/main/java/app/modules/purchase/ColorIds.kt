package app.modules.purchase

import com.evsatia.roamboxpro.R

/** R colours used by PurchaseTabs. */
object ColorIds {
    @JvmField val accentColor = R.color.accentColor
}

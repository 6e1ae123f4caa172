package app.modules.purchase

import com.evsatia.roamboxpro.R

/** R styles used by PurchaseDialog. */
object StyleIds {
    @JvmField val dialogTheme = R.style.dialogTheme
}

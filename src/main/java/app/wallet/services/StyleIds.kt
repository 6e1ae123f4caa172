package app.wallet.services

import com.evsatia.roamboxpro.R

/** R styles used by MessageDialog, OptionsDialog. */
object StyleIds {
    @JvmField val messageDialog = R.style.messageDialog
    @JvmField val optionsDialog = R.style.optionsDialog
}

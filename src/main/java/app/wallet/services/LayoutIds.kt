package app.wallet.services

import com.evsatia.roamboxpro.R

/** R layouts used by MessageDialog, OptionAdapter, OptionsDialog. */
object LayoutIds {
    @JvmField val messageDialog = R.layout.message_dialog
    @JvmField val optionItem = R.layout.option_item
    @JvmField val optionsDialog = R.layout.options_dialog
}

package app.wallet.services

import com.evsatia.roamboxpro.R

/** R view ids used by MessageDialog, OptionAdapter, OptionsDialog. */
object ViewIds {
    @JvmField val messageText = R.id.messageText
    @JvmField val optionItemIcon = R.id.optionItemIcon
    @JvmField val optionItemSubtitle = R.id.optionItemSubtitle
    @JvmField val optionItemTitle = R.id.optionItemTitle
    @JvmField val optionsCloseButton = R.id.optionsCloseButton
    @JvmField val optionsIndicator = R.id.optionsIndicator
    @JvmField val optionsPager = R.id.optionsPager
    @JvmField val optionsPrimaryButton = R.id.optionsPrimaryButton
    @JvmField val optionsTitle = R.id.optionsTitle
}

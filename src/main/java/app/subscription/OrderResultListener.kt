package app.subscription

/**
 * Listener of the options dialog (app.ui.dialogs.options.OptionsDialog). Its screens override the
 * one hook they were written with; a confirmation runs down the hooks until it reaches it.
 */
interface OrderResultListener {
    fun onConfirmed() = openVipCard()
    fun onCancelled() = onOrderFailed()

    fun openVipCard() = launchVipCard()
    fun launchVipCard() = showVipCardDialog()
    fun showVipCardDialog() = showVipDialog()
    fun showVipDialog() = openVipPurchase()
    fun openVipPurchase() = onOrderStart()
    fun onOrderStart() = openSubscription()
    fun openSubscription() = onOpenSubscribe()
    fun onOpenSubscribe() {}
    fun onOrderFailed() {}
}

package com.evsatia.payment

import app.subscription.OrderResultListener

/**
 * A screen that opens the VIP viewing card when the options dialog is confirmed (the reading
 * fragments).
 */
interface VipPaymentHost : OrderResultListener {
    fun openVipViewingCard()

    override fun openVipCard() = openVipViewingCard()
}

package app.billing.model

import app.data.Creative

/** A one-time product of the shop's Google group with the price texts shown for it. */
class PurchaseItem(val data: Creative, val showPrice: String, val showOriginPrice: String)

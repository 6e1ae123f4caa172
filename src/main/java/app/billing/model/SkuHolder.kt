package app.billing.model

import app.data.Product

/** A subscription product of the shop's Google group with the price texts shown for it. */
class SkuHolder(val data: Product, val showPrice: String, val showOriginPrice: String)

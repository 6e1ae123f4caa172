package store.billing.sku

import app.data.Creative

// A diamond product reaches the shop as an app.data.Creative (keys 184, 354, 340, 353, 341, 185, 189, 190, 221 in
// that order); SkuListModel reads its fields by the shop's names. InAppCatalog already takes mediaUrl as the SKU id
// and ratio as the price.
internal val Creative.productType: Int get() = order
internal val Creative.currencyProductId: String get() = format ?: ""
internal val Creative.validTime: Int get() = bitrate
internal val Creative.diamondCount: Long get() = durationMs
internal val Creative.target get() = options
internal val Creative.skuId: String get() = mediaUrl ?: ""
internal val Creative.price: Double get() = ratio
internal val Creative.tag: String? get() = landingUrl
internal val Creative.isHot: Boolean get() = isMuted

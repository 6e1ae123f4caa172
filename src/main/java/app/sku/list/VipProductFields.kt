package app.sku.list

import app.data.Product

// A VIP product reaches the shop as an app.data.Product (keys 184, 222, 185, 186, 187, 188, 189, 190, 221);
// SkuListManager reads its fields by the shop's names. SubsCatalog already takes brand as the SKU id.
internal val Product.skuId: String get() = brand ?: ""
internal val Product.subscribeName: String get() = title ?: ""
internal val Product.productId: String get() = category ?: ""
internal val Product.discountRate: String get() = color ?: ""

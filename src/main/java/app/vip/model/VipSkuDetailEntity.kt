package app.vip.model

/**
 * 商品详情
 */
data class VipSkuDetailEntity(
    var discount: String,
    var vipTime: String,
    var vipNewPriceStr: String,
    var vipOriginPriceStr: String,
    var vipNewPrice: Double,
    var vipOriginPrice: Double,
    var vipName: String,
    var backendPaymentMethod: Int,
    var backendSkuGoogleOnly: String,
    var backendProductId: String,
    var showDiscountRate: Boolean,
    val onTap: (position: Int, item: VipSkuDetailEntity) -> Unit
)

/*
 * Holds one purchasable item in a payment column: product ids, price, discount display, icon
 * source, and a tap callback that receives its position.
 */
package diamond.payment.model

data class DiamondPaymentEntity(
    var index: Int,
    var currencyProductId: String,
    var currencyType: Int,
    var currencyCount: Long,
    var skuId: String,
    var showPriceStr: String,
    var priceStr: String,
    var price: Double,
    var discountRate: String,
    var showDiscountRate: Boolean,
    val iconUseLocal: Boolean,
    val iconUrl: String,
    val onTap: (position: Int, entity: DiamondPaymentEntity) -> Unit
)

package app.vip.model

/**
 * 支付通道
 */
data class VipSkuEntity(
    val payMethod: Int,
    val payIconResId: Int,
    val payIconUrl: String,
    val payColumnName: String,
    val adapterIndex: Int,
    val paymentList: List<VipSkuDetailEntity>,
)

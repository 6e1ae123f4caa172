package diamond.payment.model

/**
 * One payment-method column. payMethod 0 is Google and 1000 is the e-wallet.
 */
data class DiamondEntity(
    val payMethod: Int,
    val payIconResId: Int,
    val payColumnName: String,
    val adapterIndex: Int,
    val payIconUrl: String,
    val payIconUseLocal: Boolean,
    val paymentList: List<DiamondPaymentEntity>
)

/** The name SkuListModel and MultiTypeAdapter give the column. */
typealias DiamondPaymentColumn = DiamondEntity

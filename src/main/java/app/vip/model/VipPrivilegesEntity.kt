package app.vip.model

/**
 * 特权
 */
data class VipPrivilegesEntity(
    var img: Int,
    var textLabel: String,
    var textDes: String
)

/*
 * Records whether an exchange succeeded, together with a user point value.
 */
package points.mall.state

data class ExchangePointsState(
    val isSucceed: Boolean,
    val userPoint: Long,
)

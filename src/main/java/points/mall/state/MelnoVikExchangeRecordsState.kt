/*
 * Describes one exchange record: product fields, exchange time in milliseconds, points spent, and
 * balances before and after.
 */
package points.mall.state

data class MelnoVikExchangeRecordsState(
    val itemId: String,
    val pointProductId: String,
    val pointProductName: String,
    val pointProductIconUrl: String,
    val exchangeTimeMills: Long,
    val exchangePoints: Long,
    val exchangePointsBefore: Long,
    val exchangePointsAfter: Long,
)

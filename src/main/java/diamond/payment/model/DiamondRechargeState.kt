/*
 * One recharge record row: icon, cost, status, and raw plus formatted time.
 */
package diamond.payment.model

data class DiamondRechargeState(
    val useLocalIcon: Boolean,
    val iconUrl: String,
    val cost: String,
    val rechargeState: String,
    val originTime: Long,
    val time: String
)

/*
 * Immutable reward description: an optional name, an icon as a string or as an integer reference,
 * and a numeric type and count.
 */
package app.signin

data class RewardInfo(
    val rewardName: String?,
    val rewardIcon: String?,
    val rewardIconResId: Int,
    val rewardType: Int,
    val rewardCount: Int
) {
    override fun toString(): String =
        "RewardInfoEntity(rewardName=" + rewardName + ", rewardIcon=" + rewardIcon + ", rewardIconResId=" +
            rewardIconResId + ", rewardType=" + rewardType + ", rewardCount=" + rewardCount + ")"
}

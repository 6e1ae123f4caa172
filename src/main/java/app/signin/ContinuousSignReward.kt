/*
 * Immutable reward offered for a streak of consecutive sign-in days, carrying both an optional
 * icon string and an integer icon reference.
 */
package app.signin

data class ContinuousSignReward(
    val continuousSignId: String?,
    val continuousSignDays: Int,
    val rewardName: String?,
    val rewardIcon: String?,
    val rewardIconResId: Int,
    val rewardStatus: Int
) {
    /**
     * Output is labelled ContinuousSignRewardInfoEntity, not with the class name.
     */
    override fun toString(): String =
        "ContinuousSignRewardInfoEntity(continuousSignId=" + continuousSignId + ", continuousSignDays=" +
            continuousSignDays + ", rewardName=" + rewardName + ", rewardIcon=" + rewardIcon +
            ", rewardIconResId=" + rewardIconResId + ", rewardStatus=" + rewardStatus + ")"
}

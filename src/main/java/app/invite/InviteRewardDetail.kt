/*
 * Immutable record of one invite reward: the user's optional name and id, points earned and
 * receipt time.
 */
package app.invite

data class InviteRewardDetail(
    val username: String?,
    val userId: String?,
    val rewardPoint: Long,
    val rewardReceivedTime: Long
) {
    override fun toString(): String =
        "InviteRewardDetailEntity(username=" + username + ", userId=" + userId + ", rewardPoint=" + rewardPoint +
            ", rewardReceivedTime=" + rewardReceivedTime + ")"
}

/*
 * Immutable value pairing the invitation rules text with the points-reward text.
 */
package app.invite

data class InvitationNotice(
    val rulesText: String,
    val pointsRewardText: String
) {
    override fun toString(): String =
        "InvitationNoticeTableEntity(rulesText=" + rulesText + ", pointsRewardText=" + pointsRewardText + ")"
}

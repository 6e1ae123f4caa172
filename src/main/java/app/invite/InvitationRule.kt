/*
 * Immutable rule entry pairing an integer icon reference with its rule text.
 */
package app.invite

data class InvitationRule(
    val invitationRuleIcon: Int,
    val invitationRuleText: String
) {
    override fun toString(): String =
        "InvitationRuleEntity(invitationRuleIcon=" + invitationRuleIcon + ", invitationRuleText=" +
            invitationRuleText + ")"
}

/*
 * Immutable module, channel and campaign triple for configuring invite links; any of the three may
 * be null.
 */
package app.signin

data class InviteLinkConfig(
    val moduleId: String?,
    val channel: String?,
    val campaign: String?
) {
    override fun toString(): String =
        "AFInviteLinkConfigEntity(afInviteModuleId=" + moduleId + ", afInviteChannel=" + channel +
            ", afInviteCampaign=" + campaign + ")"
}

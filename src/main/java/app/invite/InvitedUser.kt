/*
 * Immutable record of an invited user: an integer icon reference, plus an optional avatar string,
 * name and id, and a registration time.
 */
package app.invite

data class InvitedUser(
    val userAvatarIcon: Int,
    val userAvatar: String?,
    val userName: String?,
    val userId: String?,
    val registerTime: Long
) {
    override fun toString(): String =
        "InvitedUserEntity(userAvatarIcon=" + userAvatarIcon + ", userAvatar=" + userAvatar + ", userName=" +
            userName + ", userId=" + userId + ", registerTime=" + registerTime + ")"
}

package app.data

/**
 * One feedback the user sent (Base64 content) and the reply to it, if any (answer of request 120).
 * Read by its field names (tools/WIRE.md).
 */
class FeedbackData(
    val content: String? = null,
    val hasReply: Boolean = false,
    val replyInfo: Reply? = null
) {
    class Reply(val isRead: Boolean = false)

    fun hasReplies(): Boolean = hasReply

    fun getLastReply(): Reply? = replyInfo
}

package app.data

/**
 * One feedback the user sent (Base64 content) and the reply to it, if any (answer of request 120).
 * Read by its field names (tools/WIRE.md).
 */
class FeedbackData(
    val content: String? = null,
    val hasReply: Boolean = false,
    val replyInfo: Reply? = null,
    val host: String? = null,
    val images: List<String>? = null
) {
    class Reply(val isRead: Boolean = false, val content: String? = null, val images: List<String>? = null,
        val replyId: String = "")

    val isReplied: Boolean get() = hasReply

    fun hasReplies(): Boolean = hasReply

    fun getLastReply(): Reply? = replyInfo
}

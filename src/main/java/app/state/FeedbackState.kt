package app.state

/**
 * Whether a sent feedback still waits for a reply; FeedbackManager sets it after each fetch.
 */
class FeedbackState {
    var pending: Boolean = false
        private set

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    companion object {
        val instance = FeedbackState()
    }
}

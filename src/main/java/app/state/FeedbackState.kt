package app.state

/**
 * Whether the feedback list, as last fetched, waits on the user (FeedbackManager sets it after each
 * fetch).
 */
class FeedbackState private constructor() {

    var pending = false
        private set

    fun setPending(value: Boolean) {
        pending = value
    }

    companion object {
        val instance = FeedbackState()
    }
}

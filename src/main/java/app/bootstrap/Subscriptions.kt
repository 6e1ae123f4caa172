package app.bootstrap

/** The subscribers AppBootstrap registers with the event bus. */
object Subscriptions {
    private val subscribers = mutableListOf<Any>()

    fun list(): List<Any> = subscribers.toList()

    fun clear() = subscribers.clear()
}

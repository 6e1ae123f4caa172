package app.consumer

/** Holds a request's answer once it is in; S is the source that answers. */
interface ResponseConsumer<S, R> {
    val response: R?

    fun response(): R?
}

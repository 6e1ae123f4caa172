package app.net.call

/** A sent request as its caller holds it: execute() waits for the answer, getResult() is the answer's data. */
interface ApiCall<R> {
    fun execute()
    fun getResult(): R?
}

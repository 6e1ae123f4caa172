package app.async.task

/** A sent request as a task: await() blocks until its answer is in, getResult() is the answer's data. */
interface RequestTask {
    fun await()
    fun getResult(): Any?
}

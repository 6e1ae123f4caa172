package app.net

import app.async.task.RequestTask
import app.consumer.ResponseConsumer
import app.consumer.source.ResponseSource
import app.net.call.ApiCall
import app.net.transport.HttpTransport
import h.o.a.a_2
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * One server request: [code] names it to the server, [param] is written as its JSON data, and the
 * answer reaches [onSuccess] or [onError] on the main thread (see HttpTransport for the wire).
 * The request is also the handle its sender returns: the answer's data is [response] (and [data])
 * once it is in, and execute()/k()/await() block until then, timeout()/l() at most so long.
 */
abstract class BaseRequest<P, R>(
    val tag: String,
    val code: String,
    val serverType: Int,
    val param: P
) : ResponseConsumer<ResponseSource, R>, ResponseSource, ApiCall<R>, a_2<R>, RequestTask {

    private val answered = CountDownLatch(1)

    @Volatile
    final override var response: R? = null
        private set

    /** True once the answer (or a failure) is in. */
    @Volatile
    var loaded = false
        private set

    val data: R? get() = response

    private var failure: Triple<Int, Int, String?>? = null

    open fun onSuccess(data: R?) {}

    /** The failure callback; requests written with [onFailure] get it there. */
    open fun onError(code: Int, serverType: Int, msg: String?) {
        onFailure(code, serverType, msg ?: "")
    }

    /** Each request overrides onError or this one. */
    open fun onFailure(code: Int, tag: Int, message: String) {}

    /** Sends the request off the main thread; the answer comes back through the callbacks. */
    fun send(): BaseRequest<P, R> {
        HttpTransport.enqueue(this)
        return this
    }

    /** The type the answer's data is read as (R as the subclass fixes it). */
    open fun responseType(): Type? {
        var type: Type? = javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType && type.rawType == BaseRequest::class.java) {
                return type.actualTypeArguments[1]
            }
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        return null
    }

    /**
     * Called by the transport's worker: keeps the answer, hands the callbacks to [post] (the main
     * thread), then frees whoever waits on the answer.
     */
    internal fun complete(result: R?, error: Triple<Int, Int, String?>?, post: (Runnable) -> Unit) {
        response = result
        failure = error
        loaded = true
        post(Runnable { deliver() })
        answered.countDown()
    }

    private fun deliver() {
        val error = failure
        if (error == null) onSuccess(response) else onError(error.first, error.second, error.third)
    }

    override fun response(): R? = response

    override fun getResult(): R? = response

    override fun await() = answered.await()

    override fun execute() = await()

    override fun k() = await()

    override fun i(): R? = response

    override fun l(timeout: Long, unit: TimeUnit): Boolean = answered.await(timeout, unit)

    fun timeout(timeout: Long, unit: TimeUnit): Boolean = answered.await(timeout, unit)
}

package h.o.a

import java.util.concurrent.TimeUnit

/** A sent request under its obfuscated name: k() waits for the answer, i() is its data, l() waits at most so long. */
interface a_2<R> {
    fun k()
    fun i(): R?
    fun l(timeout: Long, unit: TimeUnit): Boolean
}

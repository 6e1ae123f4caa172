/*
 * Time helpers: formats a second count as minutes and seconds, runs a lifecycle-bound countdown
 * that reports each tick, start and finish through callbacks, and compares a start timestamp plus
 * duration with the wall clock; the methods share no state.
 */
package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

object TimeUtil {

    /**
     * Minutes are never split into hours, so 125 gives "2:05", 7 gives "0:07" and 3600 gives
     * "60:00".
     */
    fun formatTime(second: Int): String {
        if (second < 0) {
            return "0:00"
        }
        var sec = second
        val buffer = StringBuffer()
        if (sec >= 60) {
            val minute = sec / 60
            sec %= 60
            buffer.append(minute)
            buffer.append(":")
            if (sec < 10) {
                buffer.append("0")
            }
        } else {
            buffer.append("0:")
            if (sec < 10) {
                buffer.append("0")
            }
        }
        buffer.append(sec)
        return buffer.toString()
    }

    // Emits second, second - 1, ..., 0, waiting one second before each value
    fun startCountDown(
        lifecycleOwner: LifecycleOwner,
        totalSeconds: Int,
        onStart: CoroutineScope.() -> Unit,
        onFinished: () -> Unit,
        onTickUi: (time: Int) -> Unit
    ) {
        // The owner's lifecycle scope cancels the countdown on destroy, and onCompletion still
        // fires then; totalSeconds 3 ticks 3, 2, 1, 0 over about four seconds.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                (totalSeconds downTo 0).forEach {
                    delay(1000)
                    emit(it)
                }
            }.onStart {
                onStart(this@launch)
            }.onCompletion {
                onFinished()
            }.catch {
                it.cause?.let { cause -> Logger.logException(cause) }
            }.collect {
                onTickUi(it)
            }
        }
    }

    fun isExpired(startTimeMillis: Long, durationSeconds: Int): Boolean {
        // A start time of zero or below counts as never started, hence expired.
        if (startTimeMillis <= 0) {
            return true
        }
        return System.currentTimeMillis() >= startTimeMillis + durationSeconds * 1000
    }

    fun remainingSeconds(startTimeMillis: Long, durationSeconds: Int): Int {
        // Truncated to whole seconds: a start 10.9 s ago with 30 s duration gives 10, returning
        // 20.
        val elapsed = (System.currentTimeMillis() - startTimeMillis) / 1000
        if (elapsed < 0) {
            return 0
        }
        return (durationSeconds - elapsed).let { if (it < 0) 0 else it.toInt() }
    }
}

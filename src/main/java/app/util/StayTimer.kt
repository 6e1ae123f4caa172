package app.util

import android.os.SystemClock

/**
 * 停留计时: whole seconds since the last reset. BaseActivity resets it on each page check, so a
 * page that asked to be kept (setExitFlag) stays enabled only while no second has passed since
 * the last check.
 */
class StayTimer {

    private var resetAt = SystemClock.elapsedRealtime()

    fun count(): Long = (SystemClock.elapsedRealtime() - resetAt) / 1000

    fun reset() {
        resetAt = SystemClock.elapsedRealtime()
    }

    companion object {
        private val instance = StayTimer()

        @JvmStatic
        fun getInstance(): StayTimer = instance
    }
}

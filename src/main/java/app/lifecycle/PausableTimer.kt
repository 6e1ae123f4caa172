package app.lifecycle

import android.os.SystemClock

/**
 * 可暂停会话计时器
 */
class PausableTimer {

    companion object {
        @JvmField
        val instance = PausableTimer()

        @JvmStatic
        fun getInstance(): PausableTimer = instance
    }

    private var frozenElapsed = 0L
    var elapsed = 0L
        private set
    var startWallTime = 0L
        private set
    private var startRealtime = 0L
    private var offset = 0L
    private var paused = false

    /** 获取会话时间 */
    fun getSessionTime(): Long = System.currentTimeMillis() - offset

    /** 开始会话 */
    fun start() {
        startRealtime = SystemClock.elapsedRealtime()
        startWallTime = System.currentTimeMillis()
    }

    /** 更新时间: 传入正值时采用该值并冻结, 否则按开始后经过的时间推算 */
    fun update(elapsedTime: Long) {
        // For a positive value, getSessionTime then returns that value plus the time since this
        // call. Otherwise offset is 0 and getSessionTime returns plain wall-clock time.
        offset = if (elapsedTime <= 0L) 0L else System.currentTimeMillis() - elapsedTime
        val base = if (paused) frozenElapsed else startWallTime
        val newElapsed = if (elapsedTime != 0L && elapsedTime > 0L) {
            // Once set, paused never clears, so frozenElapsed keeps its last unpaused value.
            paused = true
            elapsedTime
        } else {
            // Example: startWallTime 1000 and 500 ms of realtime since start gives 1500.
            base + (SystemClock.elapsedRealtime() - startRealtime)
        }
        elapsed = newElapsed
        if (!paused) {
            frozenElapsed = newElapsed
        }
    }
}

package app.util

import android.app.Application
import log.Logger

/**
 * Crash reporting set up at start: an uncaught exception is logged, then handed to the handler that
 * was in place before.
 */
class CrashReporter private constructor() {

    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(app: Application) {
        if (previous != null) return
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Logger.logException(error)
            previous?.uncaughtException(thread, error)
        }
    }

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}

package log

import app.lang.AppInit

@Suppress("Unused")
object Logger {

    val tag: String
        get() {
            // Looked up from AppInit on every read, not cached.
            return AppInit.getString3(30449)
        }

    // 空实现，不输出日志
    fun printVerbose(tag: String, log: String) {
    }

    // 空实现，不输出日志
    fun printError(tag: String, ex: Throwable, log: String) {
    }

    // 空实现，不输出日志
    fun printDebug(tag: String, log: String) {
    }

    /**
     * All log methods lead to the print methods, which have empty bodies, so nothing is written.
     */
    fun logVerbose(log: String) {
        printVerbose(this.tag, log)
    }

    fun logException(ex: Throwable) {
        printError(this.tag, ex, "")
    }

    fun logExceptionMessage(ex: Throwable, log: String) {
        printError(this.tag, ex, log)
    }

    fun logDebug(log: String) {
        printDebug(this.tag, log)
    }

    // The other names callers (and the Logger names in other packages, which hand out this
    // object) use for the methods above
    fun logException(ex: Throwable, log: String) = logExceptionMessage(ex, log)
    fun error(ex: Throwable, log: String) = logExceptionMessage(ex, log)
    fun logError(ex: Throwable, log: String) = logExceptionMessage(ex, log)
    fun report(ex: Throwable) = logException(ex)
    fun warn(log: String) = logDebug(log)
    fun info(log: String) = logDebug(log)
    fun debug(log: String) = logDebug(log)
    fun log(log: String) = logVerbose(log)
}

package log

import strings.StringStore

@Suppress("Unused")
object Logger {

    val tag: String
        get() {
            // Looked up from StringStore on every read, not cached.
            return StringStore.lookup(30449)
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
}

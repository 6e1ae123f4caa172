package app.util

import app.util2.LoginTimeConfig
import java.util.Date

/** Date texts for lists and forms. */
object DateFormatter {

    /** The day of [timestamp] as year-month-day, so labels sort by date as text. */
    @JvmStatic
    fun formatDateLabel(timestamp: Long): String = LoginTimeConfig.formatTimestamp("yyyy-MM-dd", timestamp)

    @JvmStatic
    fun format(pattern: String, date: Date): String = LoginTimeConfig.formatDate(pattern, date)
}

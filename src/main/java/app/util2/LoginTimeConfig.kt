/*
 * Gives the current time and formats timestamps, dates and second counts as text. A formatting
 * error prints a trace and returns an empty string.
 */
package app.util2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LoginTimeConfig {

    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    fun formatTimestamp(format: String, timestamp: Long): String {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        val date = Date(timestamp)
        try {
            return sdf.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun formatDate(format: String, date: Date): String {
        // Unlike formatTimestamp, month and day names follow the Japanese locale, not the
        // device's.
        val sdf = SimpleDateFormat(format, Locale.JAPAN)
        try {
            return sdf.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    fun formatDuration(duration: Long): String {
        // The input is in seconds: 3725 gives hour 1, minute 2 and second 5, printed as 01:02:05.
        // Hours above 99 print all their digits.
        val hour = duration / 60 / 60
        var minute = duration - hour * 60 * 60
        minute /= 60
        val second = duration - hour * 60 * 60 - minute * 60
        return (if (hour == 0L) "00" else if (hour < 10) "0$hour" else hour.toString()) +
                ":" + (if (minute == 0L) "00" else if (minute < 10) "0$minute" else minute.toString()) +
                ":" + (if (second == 0L) "00" else if (second < 10) "0$second" else second.toString())
    }
}

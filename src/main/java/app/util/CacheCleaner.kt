package app.util

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The app's cache (settings' "clear cache" row): the internal and external cache directories, where
 * the image loader and the downloads keep their files.
 */
object CacheCleaner {

    /** The size of the cached files, as "0B", "12.5KB", "3.21MB" or "1.02GB". */
    fun getCacheSize(context: Context): String {
        val bytes = cacheDirs(context).sumOf { sizeOf(it) }
        return formatSize(bytes)
    }

    /** Deletes every file under the cache directories (the directories themselves stay). */
    fun clearCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    private fun formatSize(bytes: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var size = BigDecimal(bytes)
        var unit = 0
        val step = BigDecimal(1024)
        while (size >= step && unit < units.size - 1) {
            size = size.divide(step)
            unit++
        }
        return size.setScale(if (unit == 0) 0 else 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit]
    }
}

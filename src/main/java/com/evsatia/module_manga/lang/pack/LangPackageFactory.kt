package com.evsatia.module_manga.lang.pack

import android.content.Context
import app.base.AppHelper
import com.zalratec.manga.data.download.DownloadError
import com.zalratec.manga.data.download.DownloadItem
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a book's language packages and reads them back. A package is a JSON file that maps
 * an episode id to its pages, each page (file name) to its text blocks {x, y, width, height, text}.
 * Files live under files/lang/<bookId>/.
 */
class LangPackageFactory private constructor() {

    companion object {
        val instance = LangPackageFactory()

        @JvmName("factory")
        fun getInstance(): LangPackageFactory = instance
    }

    private fun dir(bookId: String): File =
        File(File(AppHelper.getInstance().getApp().filesDir, "lang"), bookId)

    private fun fetch(url: String, target: File): Boolean {
        val tmp = File(target.path + ".part")
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            try {
                if (conn.responseCode != 200) return false
                target.parentFile?.mkdirs()
                conn.inputStream.use { input -> tmp.outputStream().use { input.copyTo(it) } }
                if (!tmp.renameTo(target)) {
                    tmp.delete()
                    return false
                }
                true
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            tmp.delete()
            false
        }
    }

    /** Installs the package at url as fileName; true when the file is on disk afterwards. */
    fun install(bookId: String, url: String, md5: String?, fileName: String?): Boolean {
        if (fileName.isNullOrEmpty()) return false
        val target = File(dir(bookId), fileName)
        return target.exists() || fetch(url, target)
    }

    /** Downloads the package of langCode from url, saved as <langCode>.json. */
    fun downloadPackage(bookId: String, url: String, suffix: String?, langCode: String?): Boolean {
        if (langCode.isNullOrEmpty()) return false
        return fetch(url, File(dir(bookId), "$langCode.json"))
    }

    private fun read(file: File, episodeId: String): DownloadError? {
        if (!file.exists()) return null
        return try {
            val pages = JSONObject(file.readText()).optJSONObject(episodeId) ?: return null
            val entries = pages.keys().asSequence().map { page ->
                val arr = pages.getJSONArray(page)
                DownloadError.Entry(page, (0 until arr.length()).map { i ->
                    val o = arr.getJSONObject(i)
                    DownloadItem(o.optInt("x"), o.optInt("y"), o.optInt("width"), o.optInt("height"), o.optString("text"))
                })
            }.toList()
            DownloadError(entries)
        } catch (e: Exception) {
            null
        }
    }

    /** The text blocks of an episode from the package that url names (its last path part). */
    fun createMaskInfo(comicId: String, episodeId: String, url: String): DownloadError? =
        read(File(dir(comicId), url.substringAfterLast('/')), episodeId)

    /** The text blocks of an episode from the package of langCode. */
    fun createError(contentId: String, episodeId: String, langCode: String?): DownloadError? =
        read(File(dir(contentId), "$langCode.json"), episodeId)

    /** Drops packages not touched for more than keepDays days. */
    fun load(context: Context, keepDays: Int) {
        val limit = System.currentTimeMillis() - keepDays * 24L * 3600_000L
        File(context.filesDir, "lang").walkBottomUp().filter { it.isFile && it.lastModified() < limit }
            .forEach { it.delete() }
    }
}

/*
 * Thin wrapper over one SharedPreferences file opened at construction, exposing typed getters and
 * setters that return this for chaining. Each put method opens its own editor and applies it
 * asynchronously, so chained puts are separate commits rather than one batch. List values go
 * through SharedPrefsListHelper, which stores them as an encoded JSON string under the key.
 */
package storage.prefs

import android.content.Context
import android.content.SharedPreferences

class PrefsStore(context: Context, preferenceName: String, mode: Int) {
    val prefs: SharedPreferences

    init {
        this.prefs = context.getSharedPreferences(preferenceName, mode)
    }

    fun hasKey(key: String): Boolean {
        return prefs.contains(key)
    }

    fun getBool(key: String, defValue: Boolean): Boolean {
        return prefs.getBoolean(key, defValue)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = getBool(key, defValue)

    fun getInt(key: String, defValue: Int): Int {
        return prefs.getInt(key, defValue)
    }

    /**
     * Returns an empty list when the stored value is missing or blank after decoding.
     */
    fun <T> getList(key: String, cls: Class<T>): List<T> {
        return SharedPrefsListHelper.readList(prefs, key, cls)
    }

    fun getLong(key: String, defValue: Long): Long {
        return prefs.getLong(key, defValue)
    }

    /**
     * The nullable return mirrors SharedPreferences.getString; when the key is absent, defValue
     * comes back.
     */
    fun getString(key: String, defValue: String): String? {
        return prefs.getString(key, defValue)
    }

    fun putInt(key: String, value: Int): PrefsStore {
        val editor = prefs.edit()
        editor.putInt(key, value)
        editor.apply()
        return this
    }

    fun putLong(key: String, value: Long): PrefsStore {
        val editor = prefs.edit()
        editor.putLong(key, value)
        editor.apply()
        return this
    }

    fun putString(key: String, value: String): PrefsStore {
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.apply()
        return this
    }

    fun putBool(key: String, value: Boolean): PrefsStore {
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        editor.apply()
        return this
    }

    fun putBoolean(key: String, value: Boolean): PrefsStore = putBool(key, value)

    fun <T> putList(key: String, value: List<T>): PrefsStore {
        SharedPrefsListHelper.writeList(prefs, key, value)
        return this
    }

    /**
     * All listed keys are removed in one editor and applied together; with no keys, an empty edit
     * is applied.
     */
    fun remove(vararg key: String) {
        val editor = prefs.edit()
        for (s in key) {
            editor.remove(s)
        }
        editor.apply()
    }
}

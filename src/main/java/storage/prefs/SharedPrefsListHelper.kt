/*
 * Stores a list as Gson JSON passed through TextCodec, and reads it back element by element into
 * the requested class. Reads only work on values written by writeList, since both sides share the
 * same codec round trip.
 */
package storage.prefs

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser
import app.util2.TextCodec
import java.io.StringReader

object SharedPrefsListHelper {
    fun <T> readList(preferences: SharedPreferences, spListKey: String, cls: Class<T>): List<T> {
        val json = preferences.getString(spListKey, "")
        // A missing key falls back to an empty string, which is still handed to the decoder.
        val decoded = TextCodec.decrypt(json)

        val list: MutableList<T> = ArrayList<T>()
        if (decoded.isNullOrBlank()) return list // 如果为空，返回一个空的 List，而不是 null

        // A decoded value that is not a JSON array makes getAsJsonArray throw.
        val array = JsonParser.parseReader(StringReader(decoded)).getAsJsonArray()
        val iterator = array.iterator()
        while (iterator.hasNext()) {
            list.add(Gson().fromJson(iterator.next(), cls))
        }
        return list
    }

    // 将对象转为 String 存入 SP
    fun <T> writeList(preferences: SharedPreferences, spListKey: String, list: List<T>) {
        val json = Gson().toJson(list)

        val encoded = TextCodec.encrypt(json)

        preferences.edit().apply {
            putString(spListKey, encoded) // 存入编码后的字符串
            apply()
        }
    }
}

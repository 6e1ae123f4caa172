package app.util

import android.content.Context
import android.view.View
import java.util.Locale

/**
 * The device locale: the language and country the app reports at start, and whether screens lay
 * out right to left.
 */
class LocaleSettings {

    var language: String = ""
        private set

    var country: String = ""
        private set

    var isLoaded: Boolean = false
        private set

    fun init(context: Context) {
        refreshLocale()
        isLoaded = true
    }

    // Read again after a configuration change, so a new system language is seen.
    fun refreshLocale() {
        val locale = Locale.getDefault()
        language = locale.language
        country = locale.country
    }

    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    companion object {
        @JvmField
        val instance = LocaleSettings()

        @JvmStatic
        fun getInstance() = instance
    }
}

package app.wallet.core.text

import app.lang.AppInit

/** The hidden-string lookup under this name; it takes the one path, AppInit.getString3. */
object LocalizedStrings {
    fun get(id: Int) = AppInit.getString3(id)
}

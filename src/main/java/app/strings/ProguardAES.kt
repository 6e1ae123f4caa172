package app.strings

import app.lang.AppInit

/** The hidden-string lookup under this name; it takes the one path, AppInit.getString3. */
object ProguardAES {
    fun getString3(id: Int) = AppInit.getString3(id)
}

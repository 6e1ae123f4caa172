package app.res

import app.lang.AppInit

/** The hidden-string lookup under this name; it takes the one path, AppInit.getString3. */
object StringTable {
    fun lookup(id: Int) = AppInit.getString3(id)
}

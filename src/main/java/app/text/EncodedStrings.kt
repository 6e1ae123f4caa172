package app.text

import app.lang.AppInit

/** The hidden-string lookup under this name; it takes the one path, AppInit.getString3. */
object EncodedStrings {
    fun decode(id: Int) = AppInit.getString3(id)
}

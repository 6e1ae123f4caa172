package app.db

import app.lang.AppInit

/** Hands out the one logger, log.Logger; getString is the hidden-string lookup, AppInit.getString3. */
object AppUtil {
    @JvmStatic fun getLogger() = log.Logger
    @JvmStatic fun getString(id: Int) = AppInit.getString3(id)
}

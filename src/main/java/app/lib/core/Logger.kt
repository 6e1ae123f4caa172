package app.lib.core

import app.lang.AppInit

/**
 * The app's logger under this package's name: it hands out the one logger, log.Logger, and its
 * lookups (the hidden strings used as JSON keys and log texts) take the one path, AppInit.getString3.
 */
object Logger {
    @JvmStatic fun getInstance() = log.Logger
    @JvmStatic fun getString(id: Int) = AppInit.getString3(id)
}

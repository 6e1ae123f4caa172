package com.evsatia.base.lang

import app.lang.AppInit

/** The hidden-string lookup under this name; it takes the one path, AppInit.getString3. */
object LangStrings {
    fun get(id: Int) = AppInit.getString3(id)
}

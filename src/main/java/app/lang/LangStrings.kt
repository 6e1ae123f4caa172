package app.lang

/** The hidden-string lookup under this name; it takes the one path, AppInit.getString3. */
object LangStrings {
    fun getString(id: Int) = AppInit.getString3(id)
}

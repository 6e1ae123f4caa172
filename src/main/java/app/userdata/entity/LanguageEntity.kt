/*
 * Mutable language option compared by value, with equals, hashCode and toString written by hand
 * over all four properties.
 */
package app.userdata.entity

class LanguageEntity {
    var originalLanguage: String? = null
    var translatedLanguage: String? = null
    /**
     * Must be assigned before equals, hashCode or toString runs; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var languageTarget: String
    /**
     * Part of both equals and hashCode, so toggling it changes the hash code.
     */
    var isChecked: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguageEntity) return false
        if (originalLanguage != other.originalLanguage) return false
        if (translatedLanguage != other.translatedLanguage) return false
        if (languageTarget != other.languageTarget) return false
        return isChecked == other.isChecked
    }

    override fun hashCode(): Int {
        // A null string counts as 0; each next field multiplies the running result by 31 before
        // adding its own hash, and isChecked adds 1 or 0 last.
        var result = originalLanguage?.hashCode() ?: 0
        result = result * 31 + (translatedLanguage?.hashCode() ?: 0)
        result = result * 31 + languageTarget.hashCode()
        result = result * 31 + if (isChecked) 1 else 0
        return result
    }

    override fun toString(): String {
        return "LanguageEntity(originalLanguage=$originalLanguage, translatedLanguage=$translatedLanguage, " +
            "languageTarget=$languageTarget, isChecked=$isChecked)"
    }
}

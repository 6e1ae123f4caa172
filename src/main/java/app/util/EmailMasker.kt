package app.util

/**
 * Hides most of an account name: the first three characters of the part before '@' stay, the rest
 * of that part becomes "****", the domain stays ("someone@mail.com" -> "som****@mail.com").
 */
object EmailMasker {

    @JvmStatic
    fun mask(text: String?): String? {
        if (text.isNullOrEmpty()) return text
        val at = text.indexOf('@')
        val local = if (at >= 0) text.substring(0, at) else text
        val domain = if (at >= 0) text.substring(at) else ""
        val kept = if (local.length > 3) 3 else minOf(1, local.length)
        return local.substring(0, kept) + "****" + domain
    }
}

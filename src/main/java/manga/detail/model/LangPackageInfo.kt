package manga.detail.model

/**
 * One language package of a book: its code, its name (urlGroup: shown, and the package's path
 * under langRootUrl), its file name and MD5, and the path of its text log.
 */
data class LangPackageInfo(
    val langCode: String,
    val urlGroup: String,
    val langRootUrl: String,
    val logFilePath: String,
    val logFileName: String,
    val langMD5: String
) {
    val id: String get() = langCode
    val displayName: String get() = urlGroup
    val langUri_: String get() = logFilePath
    val langFileName: String get() = logFileName
    val prefix: String get() = langRootUrl
    val name: String get() = urlGroup
    val suffix: String get() = logFileName
    val fileUrl: String get() = langRootUrl + urlGroup
}

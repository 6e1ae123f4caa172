package manga.detail.model

/**
 * One language package of a book: its code (also its shown name), the folder of its files under
 * the root url (urlGroup), the path and file name of its text file, and the file's MD5.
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
    val name: String get() = langCode
    val displayName: String get() = langCode
    val langUri_: String get() = logFilePath
    val langFileName: String get() = logFileName
    val prefix: String get() = langRootUrl + urlGroup
    val suffix: String get() = logFileName
    val fileUrl: String get() = langRootUrl + logFilePath + logFileName
}

/*
 * Pairs a backend tag id with its display name and numeric type.
 */
package app.manga.bookinfo

data class MangaBookTagInfo(
    val tagBackendId: Int,
    val tagName: String,
    val tagType: Int
)

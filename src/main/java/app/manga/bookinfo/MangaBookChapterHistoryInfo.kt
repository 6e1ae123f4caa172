/*
 * Records a chapter id with a Long time value for reading history.
 */
package app.manga.bookinfo

data class MangaBookChapterHistoryInfo(
    val chapterId: String,
    val time: Long
)

package app.data

/**
 * A comic in the browse history: its id, title and subtitle, its cover (attribution, a path under
 * the image host) and the count shown beside it.
 */
data class ComicInfo(
    val comicId: String,
    val title: String?,
    val subtitle: String?,
    val attribution: Attribution?,
    val count: Int
)

typealias ComicBrowseHistory = ComicInfo

package reader.chapter

import app.manga.bookinfo.MangaBookCatalogInfo
import app.manga.bookinfo.MangaBookInfo
import app.manga.bookinfo.MangaBookTagInfo
import com.zalratec.manga.data.download.DownloadError
import com.zalratec.manga.data.download.DownloadItem
import com.zalratec.manga.model.detail.MangaEpisodeDetail

/**
 * A book's reading state kept by DetailStore: the book, its chapter list, the current chapter
 * and the book's flags (chapterStatus).
 */
class ChapterNavigator(val bookState: MangaBookInfo) {

    class ChapterStatus {
        val downloads: MutableMap<String, MangaBookTagInfo> = mutableMapOf()
        var free = false
        var currentId: String = ""
        var lastSync: Long = 0L
        var purchased = false
        var retryCount: Int = 0
        var progress: Int = 0
        var ready = false
        var updated = false
        var subscribed = false
        val timestamps: MutableMap<String, Long> = mutableMapOf()
        val lockEndTimes: Map<String, Long> get() = timestamps
        var downloadError: DownloadError? = null
        var downloadedPages: Map<String, List<DownloadItem>>? = mutableMapOf()
        val pendingIds: MutableList<String> = mutableListOf()
        val tagMap get() = downloads
        val unlockTimes get() = timestamps
    }

    val chapterStatus = ChapterStatus()

    lateinit var chapterDetail: MangaEpisodeDetail
    val chapterDetails: MutableMap<String, MangaEpisodeDetail> = mutableMapOf()

    val chapterList: MutableList<MangaBookCatalogInfo> = mutableListOf()
    val reversedChapterList: List<MangaBookCatalogInfo> get() = chapterList.asReversed()

    private var index = -1

    val currentChapter: MangaBookCatalogInfo? get() = chapterList.getOrNull(index)
    val previousChapter: MangaBookCatalogInfo? get() = chapterList.getOrNull(index - 1)
    val nextChapter: MangaBookCatalogInfo? get() = chapterList.getOrNull(index + 1)

    fun hasPrevious(): Boolean = previousChapter != null
    fun hasNext(): Boolean = nextChapter != null

    fun loadChapters(list: List<MangaBookCatalogInfo>) {
        chapterList.clear()
        chapterList.addAll(list)
        index = if (chapterList.isEmpty()) -1 else index.coerceIn(0, chapterList.size - 1)
    }

    /** An unknown id leaves the current chapter as it is. */
    fun navigateToChapter(episodeId: String) {
        val found = chapterList.indexOfFirst { it.episodeId == episodeId }
        if (found >= 0) {
            index = found
            chapterStatus.currentId = episodeId
        }
    }

    fun moveToNext() {
        nextChapter?.let { navigateToChapter(it.episodeId) }
    }

    fun moveToPrevious() {
        previousChapter?.let { navigateToChapter(it.episodeId) }
    }

    fun getActiveEpisode(): MangaBookCatalogInfo? = currentChapter
    fun getEpisodeList(): List<MangaBookCatalogInfo> = chapterList
    fun getReversedEpisodeList(): List<MangaBookCatalogInfo> = reversedChapterList
    fun getProgressInfo(): ChapterStatus = chapterStatus
    fun navigateToEpisode(episodeId: String) = navigateToChapter(episodeId)
}

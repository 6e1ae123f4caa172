/*
 * Keeps the manga reader's in-memory state. Per-book holders are keyed by bookId, and each wraps a
 * nullable ChapterNavigator whose chapterStatus, bookState and chapterDetail the accessors read
 * and write. The store also keeps a shared chapter picture list, a banner list, the current index
 * and the page style. getDetailHolder creates holders lazily with a null detail, and most per-book
 * accessors dereference it with !!. A detail must therefore be assigned to the holder before those
 * accessors are called, or they throw. The language code persists through PrefStore, and the
 * pending flags live in their own map.
 */
package manga.detail.store

import app.prefs.PrefStore
import app.roam.state.RoamBannerItemState
import com.zalratec.base.util.text.StringPool
import com.zalratec.manga.data.download.DownloadError
import com.zalratec.manga.data.download.DownloadItem
import app.manga.bookinfo.MangaBookInfo
import com.zalratec.manga.model.detail.MangaChapterDetailPicItemInfo
import com.zalratec.manga.model.detail.MangaEpisodeDetail
import reader.chapter.ChapterNavigator

/**
 * 漫画阅读状态存储
 */
class DetailStore {

    // 读取时从偏好设置重新加载，写入时同步保存
    var langCode = ""
        get() {
            // Each read re-fetches the value from the user prefs, so a value written elsewhere
            // under the same key is seen; a missing or null value yields the empty string.
            field = PrefStore.instance.getUserPrefs().getString(StringPool.get(30084), "") ?: ""
            return field
        }
        set(langCode) {
            // The field is cached before the value is persisted, but the getter overwrites the
            // field on its next read anyway.
            field = langCode
            saveLangCode(langCode)
        }

    /**
     * Keyed by bookId; this class never removes an entry.
     */
    private val detailHolders = mutableMapOf<String, DetailHolder>()
    /**
     * Kept apart from the holders, so isPendingBook works even when no detail is loaded; an
     * unknown bookId reads false.
     */
    private var pendingFlags = mutableMapOf<String, Boolean>()

    var chapterItems = mutableListOf<MangaChapterDetailPicItemInfo>()
        private set

    var banners = mutableListOf<RoamBannerItemState>()
        private set

    var currentIndex: Int = -1

    var pageStyle: Int = 0

    fun setMaskInfo(bookId: String, details: DownloadError?) {
        val holder = getDetailHolder(bookId)
        holder.detail!!.chapterStatus.downloadError = details
        // A null details clears the map to empty. Otherwise each entry key maps to its items, so
        // the entries (k1, [a, b]) give {k1=[a, b]}. A null entryList stores null, which
        // getDownloadMap turns into an empty map.
        holder.detail!!.chapterStatus.downloadedPages = if (details == null) {
            mutableMapOf()
        } else {
            details.entryList?.associate { it.key to it.items }
        }
    }

    companion object {

        /**
         * Created eagerly when the class is initialised; getInstance returns this same object.
         */
        val instance: DetailStore = DetailStore()

        /**
         * Java callers see this method as store().
         */
        @JvmName("store")
        fun getInstance(): DetailStore = instance
    }

    fun obtainDetailHolder(bookId: String): DetailHolder = getDetailHolder(bookId)

    fun loadLangCode(): String = langCode

    fun updateMaskInfo(bookId: String, details: DownloadError?) = setMaskInfo(bookId, details)

    /** Whether the book's chosen language package is installed (read back by isPendingBook). */
    fun setSyncReady(bookId: String, ready: Boolean) = setPendingFlag(bookId, ready)

    fun setLastTime(bookId: String, bigChapterIds: Long) {
        getDetailHolder(bookId).detail!!.chapterStatus.lastSync = bigChapterIds
    }

    fun setPurchased(bookId: String, purchased: Boolean) {
        getDetailHolder(bookId).detail!!.chapterStatus.ready = purchased
    }

    private fun saveLangCode(langCode: String) {
        PrefStore.instance.getUserPrefs().putString(StringPool.get(30084), langCode)
    }

    fun setAutoUnlock(bookId: String, autoUnlockChapter: Boolean) {
        // Enabling also sets ready through setPurchased; disabling only clears subscribed and
        // leaves ready as it was.
        if (autoUnlockChapter) {
            setPurchased(bookId, true)
        }
        getDetailHolder(bookId).detail!!.chapterStatus.subscribed = autoUnlockChapter
    }

    /**
     * 添加付费章节
     */
    fun addUnlockedEpisode(bookId: String, unlockEpisodeId: String) {
        setPurchased(bookId, true)
        getDetailHolder(bookId).detail!!.chapterStatus.pendingIds.add(unlockEpisodeId)
    }

    fun replaceChapterItems(list: List<MangaChapterDetailPicItemInfo>) {
        // The contents are replaced in place, so the chapterItems list object stays the same for
        // any caller holding it.
        chapterItems.clear()
        chapterItems.addAll(list)
    }

    fun getDetailHolder(bookId : String) : DetailHolder {
        // The unlocked read skips the lock once a holder exists, and the second read inside the
        // lock keeps two threads from both creating a holder. A new holder's detail stays null
        // until a caller assigns it.
        var detailHolder = detailHolders[bookId]
        if (null == detailHolder) {
            synchronized(this) {
                detailHolder = detailHolders[bookId]
                if (null == detailHolder) {
                    detailHolders[bookId] = DetailHolder()
                    detailHolder = detailHolders[bookId]
                }
            }
        }
        return detailHolder!!
    }

    fun isBookmarked(bookId: String): Boolean {
        // Uses safe calls, so with no detail loaded this returns false instead of throwing.
        return getDetailHolder(bookId).detail?.chapterStatus?.purchased ?: false
    }

    /**
     * Reads free, and returns false when no detail is loaded.
     */
    fun isDownloaded(bookId: String): Boolean {
        return getDetailHolder(bookId).detail?.chapterStatus?.free ?: false
    }

    /**
     * 漫画信息
     */
    fun getBookInfo(bookId: String): MangaBookInfo {
        return getDetailHolder(bookId).detail!!.bookState
    }

    /**
     * 获取指定的章节信息
     */
    fun getEpisodeDetail(bookId: String): MangaEpisodeDetail {
        return getDetailHolder(bookId).detail!!.chapterDetail
    }

    fun getDownloadMap(bookId: String): Map<String, List<DownloadItem>> {
        return getDetailHolder(bookId).detail!!.chapterStatus.downloadedPages ?: emptyMap()
    }

    fun isVipOnly(bookId: String) : Boolean {
        return getDetailHolder(bookId).detail!!.chapterStatus.updated
    }

    /**
     * Reads ready, the flag written by setPurchased (and loaded from the detail's whole-book purchase).
     */
    fun isPurchased(bookId: String): Boolean {
        return getDetailHolder(bookId).detail!!.chapterStatus.ready
    }

    fun getUnlockedEpisodeIds(bookId: String) : List<String> {
        return getDetailHolder(bookId).detail!!.chapterStatus.pendingIds
    }

    fun hasBanners(): Boolean = banners.isNotEmpty()

    fun isPendingBook(bookId: String): Boolean {
        return pendingFlags[bookId] ?: false
    }

    fun isSubscribed(bookId: String): Boolean {
        return getDetailHolder(bookId).detail!!.chapterStatus.subscribed
    }

    fun resetUnlocks(bookId: String) {
        // Only ready and the unlocked episode ids are cleared; subscribed and the other status
        // flags are kept.
        getDetailHolder(bookId).detail!!.chapterStatus.ready = false
        getDetailHolder(bookId).detail!!.chapterStatus.pendingIds.clear()
    }

    fun setBanners(bannerList: List<RoamBannerItemState>) {
        banners.clear()
        if (bannerList.isEmpty()) return

        // 两项及以上时，首尾各补上对端的一项
        if (bannerList.size >= 2) {
            // For example, [A, B, C] becomes [C, A, B, C, A]. A single [A] stays [A], and an empty
            // list leaves banners empty.
            banners.add(bannerList.last())
        }
        banners.addAll(bannerList)
        if (bannerList.size >= 2) {
            banners.add(bannerList.first())
        }
    }

    fun setFavorite(bookId: String, isFavorite: Boolean) {
        // purchased holds the favourite, as the detail loads it and isBookmarked reads it
        getDetailHolder(bookId).detail!!.chapterStatus.purchased = isFavorite
    }

    fun setVipOnly(bookId: String, only4Vip: Boolean) {
        getDetailHolder(bookId).detail!!.chapterStatus.updated = only4Vip
    }

    fun setPendingFlag(bookId: String, pending: Boolean) {
        pendingFlags[bookId] = pending
    }

    fun updateEpisodeDetail(bookId: String, newDetail: MangaEpisodeDetail) {
        // The new detail becomes the current one and is also stored under its episodeId, replacing
        // any earlier entry for that episode.
        getDetailHolder(bookId).detail!!.chapterDetail = newDetail
        getDetailHolder(bookId).detail!!.chapterDetails[newDetail.episodeId] = newDetail
    }

    /**
     * All five accessors read or write the one detail field, so setting navigator is the same as
     * setting detail.
     */
    class DetailHolder {
        var detail: ChapterNavigator? = null
        var navigator: ChapterNavigator?
            get() = detail
            set(value) { detail = value }
        val chapterNavigator: ChapterNavigator? get() = detail
        val value: ChapterNavigator? get() = detail
        fun getEpisodeNavigator(): ChapterNavigator? = detail
    }
}

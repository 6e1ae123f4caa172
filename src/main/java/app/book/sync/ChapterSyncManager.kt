/*
 * Keeps one pending reader action for a book and later runs it against that book's
 * ChapterNavigator in DetailStore. It also decides whether a chapter may be opened. prepare stores
 * the action, and executePendingAction consumes it once; a navigator must already exist for the
 * stored bookId. The companion instance shares one object.
 */
package app.book.sync

import app.lifecycle.PausableTimer
import app.manga.bookinfo.MangaBookCatalogInfo
import app.manga.bookinfo.MangaBookInfo
import app.user.UserManager
import manga.detail.store.DetailStore

class ChapterSyncManager {

    /**
     * 0 means nothing is pending. reset restores it after each execute.
     */
    private var actionType: Int = 0
    var chapterId: String = ""
        private set
    var bookId: String = ""
        private set

    /**
     * Action 1 opens chapterId, 2 moves to the previous chapter and 3 to the next one (as the
     * reader prepares them). Any other value is ignored on execute.
     */
    fun prepare(bookId: String, chapterId: String, action: Int) {
        actionType = action
        this.bookId = bookId
        this.chapterId = chapterId
    }

    /**
     * The fields are copied and cleared before dispatch, so a second call without a new prepare
     * returns false.
     */
    fun executePendingAction(): Boolean {
        val id = bookId
        val epi = chapterId
        val action = actionType
        reset()
        return when (action) {
            1 -> {
                DetailStore.instance.getDetailHolder(id).navigator!!
                    .navigateToChapter(epi)
                true
            }

            2 -> {
                DetailStore.instance.getDetailHolder(id).navigator!!.moveToPrevious()
                true
            }

            3 -> {
                DetailStore.instance.getDetailHolder(id).navigator!!.moveToNext()
                true
            }

            else -> false
        }
    }

    /**
     * Returns true if any of these holds: the chapter or book is purchased or the chapter was
     * unlocked; its timestamp is newer than the session time; a coupon unlock has not expired; VIP
     * is active; or it is a rule 0 or 1 chapter of a non-VIP-only book without coupon support. For
     * example, a rule 2 chapter that is unlocked by coupons and has invalidTime after sessionTime
     * returns true.
     */
    fun isChapterAccessible(book: MangaBookInfo, bookChapter: MangaBookCatalogInfo): Boolean {
        val bookId = book.bookId
        val isOnlyForVip = book.onlyForVip
        val isVipActive = UserManager.instance.isVipActive
        val useContentBlock =
            (bookChapter.unlockCondition == 0 || bookChapter.unlockCondition == 1).not()
        val containsChapter =
            DetailStore.instance.getUnlockedEpisodeIds(bookId).contains(bookChapter.episodeId)
        val userPurchased = DetailStore.instance.isPurchased(bookId)
        val hasPurchased =
            bookChapter.hasPurchased || containsChapter || userPurchased
        val hasCoupons = bookChapter.unlockCouponsInfo.supportCoupons
        val purchaseInfo =
            DetailStore.instance.getDetailHolder(bookId).navigator!!.chapterStatus.timestamps
        // A chapter with no timestamp entry counts as 0.
        val updated =
            (purchaseInfo[bookChapter.episodeId] ?: 0L) > PausableTimer.instance.sessionTime
        val notExpired =
            PausableTimer.instance.sessionTime <
                    bookChapter.unlockCouponsInfo.invalidTime
        val hasCouponsWork =
            notExpired && hasCoupons &&
                    bookChapter.unlockCouponsInfo.isUnlockedByCoupons
        val evaluateRules =
            hasPurchased || isOnlyForVip || useContentBlock
        val checkLockedStatus = updated || hasCouponsWork
        return (evaluateRules.not() && isOnlyForVip.not() && useContentBlock.not()
                && hasCoupons.not()) || hasPurchased || checkLockedStatus || isVipActive
    }

    /**
     * chapterId is left as it was; only bookId and the action are cleared.
     */
    private fun reset() {
        bookId = ""
        actionType = 0
    }

    companion object {
        @JvmField
        val instance = ChapterSyncManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

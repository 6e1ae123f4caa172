/*
 * Acts as the view-model behind a manga reading screen: it remembers one book id, optional chapter
 * id and list order, and reads everything else on demand from the shared DetailStore holder for
 * that book. Most queries call getDetailHolder(bookId).value!!, so setBookId must be called and
 * the holder loaded first, or they throw. Lock, ticket and price checks compare chapter data
 * against the SubscriptionView and TimestampStore modules, and many of them call
 * ChapterSyncManager.prepare as a side effect. Network and load callbacks then call
 * executePendingAction on that manager and report their outcome by posting to one of the
 * observable states.
 */
package app.manga.reader

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.request.ApiRepository
import app.module.ModuleManager
import app.book.sync.BookDataStore
import app.book.sync.ChapterSyncManager
import app.config.AppConfig
import app.lang.AppInit
import app.manga.CommonDrawables
import app.manga.bookinfo.MangaBookCatalogInfo
import app.manga.info.MangaMenuInfo
import app.observable.ObservableValue
import app.prefs.PrefStore
import app.subscription.PaymentService
import app.subscription.SubscriptionView
import app.subscription.TimestampStore
import app.user.UserManager
import app.util.event.EpisodeTapEvent
import app.util.event.EventBus
import app.util.event.FavoriteToastEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import manga.detail.store.DetailStore

/**
 * Each exposed ObservableValue below is the same instance as its private field, typed the same, so
 * observers see every value posted through the private name.
 */
class MangaReadingViewModel : ViewModel() {

    /**
     * Handles episode loading, book-info saving, reading-time reports and the isBookAllowed check,
     * all keyed by the current bookId.
     */
    private val readingRepository = BookDataStore()

    private val subscribeState = ObservableValue<Boolean>()
    val subscribeStateLive: ObservableValue<Boolean> = subscribeState

    private val menuSelectedState = ObservableValue<Pair<Int, Boolean>>()
    val menuSelectedStateLive: ObservableValue<Pair<Int, Boolean>> = menuSelectedState

    private val purchaseState = ObservableValue<Boolean>()
    val purchaseStateLive: ObservableValue<Boolean> = purchaseState

    private val downloadState = ObservableValue<Boolean>()
    val downloadStateLive: ObservableValue<Boolean> = downloadState

    private val favoriteState = ObservableValue<Boolean>()
    val favoriteStateLive: ObservableValue<Boolean> = favoriteState

    /**
     * Fetched from the singleton on each access instead of being cached in a field.
     */
    val bookStore: DetailStore
        get() = DetailStore.getInstance()

    /**
     * Used only as the fallback in getCurrentChapterId when the holder has no current chapter.
     */
    private var chapterId: String = ""
    private var bookId: String = ""

    /**
     * 1 means getEpisodeList returns chapterList and 0 means reversedChapterList; only
     * toggleDisplayMode and resetMode change it.
     */
    var displayMode: Int = 1
        private set

    /**
     * Written only by findSelectedIndex, so it is stale until that runs after the list or mode
     * changes.
     */
    var selectedIndex: Int = 0
        private set

    /**
     * Filled once by buildMenuItems and then returned as is on every later call.
     */
    private val menuItems: MutableList<MangaMenuInfo> = mutableListOf()

    // region Computed properties

    fun getCurrentEpisodeTitle(): String {
        // Throws if the holder has no value or no current chapter.
        val holder = bookStore.getDetailHolder(bookId).value!!
        val episodeId = holder.currentChapter!!.episodeId
        return AppInit.getString3(60245) + " " + episodeId
    }

    fun getDisplayName(): String {
        val holder = bookStore.getDetailHolder(bookId).value!!
        val langCode = bookStore.loadLangCode()
        val translateFiles = holder.bookState.translateFiles
        // A null or empty translation list picks one fixed label; otherwise the default label is
        // used unless an entry matches the stored language code.
        val selected = if (translateFiles == null || translateFiles.isEmpty()) {
            AppInit.getString3(60015)
        } else {
            val defaultName = AppInit.getString3(60014)
            val languages = translateFiles
            var displayName = defaultName
            // No break, so if two entries share the code the last one's display name wins.
            for (language in languages) {
                if (TextUtils.equals(language.langCode, langCode)) displayName = language.displayName
            }
            displayName
        }
        return selected
    }

    fun getModeLabel(): String {
        return if (displayMode == 1) {
            AppInit.getString3(60246)
        } else {
            AppInit.getString3(60247)
        }
    }

    fun getCurrentChapterId(): String {
        val holder = bookStore.getDetailHolder(bookId).value!!
        // Prefers the holder's current chapter and only falls back to the id set through
        // setChapterId.
        return holder.currentChapter?.episodeId ?: chapterId
    }

    fun getRepositoryTitle(): String {
        // Returns the sync manager's chapter id, which may differ from this view-model's own
        // chapterId.
        return ChapterSyncManager.getInstance().chapterId
    }

    fun isAutoSaveEnabled(): Boolean {
        // Defaults to true when the setting has never been written.
        return PrefStore.getInstance().getSettingsPrefs()
            .getBoolean(AppInit.getString3(30085), true)
    }

    fun setAutoSaveEnabled(enabled: Boolean) {
        PrefStore.getInstance().getSettingsPrefs()
            .putBoolean(AppInit.getString3(30085), enabled)
    }

    fun isCachedBook(): Boolean = bookStore.isSubscribed(bookId)

    fun isFavorite(): Boolean = bookStore.isBookmarked(bookId)

    fun isDownloaded(): Boolean = readingRepository.isBookAllowed(bookId)

    fun hasChapterItems(): Boolean = bookStore.chapterItems.isNotEmpty()

    /**
     * True exactly when the holder reports a previous chapter.
     */
    fun hasFreeAccess(): Boolean = bookStore.getDetailHolder(bookId).value!!.hasPrevious()

    /**
     * True exactly when the holder reports a next chapter.
     */
    fun hasAdAccess(): Boolean = bookStore.getDetailHolder(bookId).value!!.hasNext()

    fun hasSubscriptionContent(): Boolean {
        val holder = bookStore.getDetailHolder(bookId).value!!
        return holder.bookState.translateFiles.isNotEmpty()
    }

    // endregion

    // region Chapter list

    fun getEpisodeList(): List<MangaBookCatalogInfo> {
        val holder = bookStore.getDetailHolder(bookId).value!!
        // Example: with chapters [e1, e2, e3], mode 1 gives e1 first and mode 0 gives the holder's
        // reversed list.
        return if (displayMode == 1) holder.chapterList else holder.reversedChapterList
    }

    fun toggleDisplayMode() {
        // Any value other than 1 becomes 1, so a mode of 0 or anything else flips back to 1.
        displayMode = if (displayMode == 1) 0 else 1
    }

    fun resetMode() {
        displayMode = 1
    }

    fun findSelectedIndex(): Int {
        val holder = bookStore.getDetailHolder(bookId).value!!
        // Throws if the holder has no current chapter, even when the list is empty.
        val currentEpisodeId = holder.currentChapter!!.episodeId
        val episodes = getEpisodeList()
        // Stays 0 when nothing matches, so a missing episode and the first episode give the same
        // result.
        var idx = 0
        val start = 0
        val lastPosition = episodes.size - 1
        // On an empty list lastPosition is -1, the loop is skipped and 0 is returned.
        if (start <= lastPosition) {
            var index = start
            while (true) {
                // Example: ids [a, b, c] with current b stop at index 1; because the list depends
                // on displayMode, the same episode can get a different index after a toggle.
                if (TextUtils.equals(episodes[index].episodeId, currentEpisodeId)) {
                    idx = index
                    break
                }
                if (index == lastPosition) break
                index++
            }
        }
        selectedIndex = idx
        return idx
    }

    fun selectEpisode(bookId: String, episodeId: String) {
        val syncManager = ChapterSyncManager.getInstance()
        // Prepares with mode 1 before loading; the load result arrives on subscribeStateLive.
        syncManager.prepare(bookId, episodeId, 1)
        loadEpisodeContent(bookId, episodeId)
    }

    fun setChapterId(bookChapterId: String) {
        this.chapterId = bookChapterId
    }

    fun setBookId(bookId: String) {
        this.bookId = bookId
    }

    fun getBookId(): String = bookId

    // endregion

    // region Permissions

    fun hasEnoughTicketsFor(episodeData: MangaBookCatalogInfo): Boolean {
        // The module's selectedTab value is used as the ticket count in this comparison.
        val module = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
        val ticketCount = module.selectedTab
        val requiredAmount = episodeData.unlockCouponsInfo.needCouponsNum
        val isAllowed = episodeData.unlockCouponsInfo.supportCoupons
        val syncManager = ChapterSyncManager.getInstance()
        // Calling this check also prepares the sync manager for the given episode with mode 1, so
        // it is not free of side effects.
        syncManager.prepare(bookId, episodeData.episodeId, 1)
        // Example: count 3 and need 2 gives true, but supportCoupons false gives false whatever
        // the count is.
        return ticketCount >= requiredAmount && isAllowed
    }

    fun hasEnoughVipTickets(): Boolean {
        val module = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
        val ticketCount = module.selectedTab
        val holder = bookStore.getDetailHolder(bookId).value!!
        var result = false
        // With no previous chapter this returns false and does not call prepare.
        if (holder.hasPrevious()) {
            val chapter = holder.previousChapter!!
            val syncManager = ChapterSyncManager.getInstance()
            // Previous-chapter checks pass mode 2 to prepare, and next-chapter checks further down
            // pass mode 3.
            syncManager.prepare(chapter.bookId, chapter.episodeId, 2)
            val requiredAmount = chapter.unlockCouponsInfo.needCouponsNum
            val isAllowed = chapter.unlockCouponsInfo.supportCoupons
            result = ticketCount >= requiredAmount && isAllowed
        }
        return result
    }

    fun hasEnoughAdTickets(): Boolean {
        val module = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
        val ticketCount = module.selectedTab
        val holder = bookStore.getDetailHolder(bookId).value!!
        var result = false
        // Mirrors hasEnoughVipTickets but uses the next chapter and mode 3.
        if (holder.hasNext()) {
            val chapter = holder.nextChapter!!
            val syncManager = ChapterSyncManager.getInstance()
            syncManager.prepare(chapter.bookId, chapter.episodeId, 3)
            val requiredAmount = chapter.unlockCouponsInfo.needCouponsNum
            val isAllowed = chapter.unlockCouponsInfo.supportCoupons
            result = ticketCount >= requiredAmount && isAllowed
        }
        return result
    }

    fun isUserLoggedIn(): Boolean = UserManager.getInstance().isVipActive()

    // Returns the flag stored under the book id and, if asked, stores a new value.
    fun getAndUpdateBookFlag(update: Boolean, newValue: Boolean): Boolean {
        val key = bookId
        // Example: on the first call with update true and newValue true this returns false, the
        // default, and the next call returns true.
        val stored = PrefStore.getInstance().getSettingsPrefs().getBoolean(key, false)
        if (update) {
            PrefStore.getInstance().getSettingsPrefs().putBoolean(key, newValue)
        }
        return stored
    }

    // endregion

    // region Locks

    fun isVipLocked(): Boolean {
        val holder = bookStore.getDetailHolder(bookId).value!!
        // A missing previous chapter counts as not locked.
        if (!holder.hasPrevious()) return false
        val chapter = holder.previousChapter!!
        val unlockCondition = chapter.unlockCondition
        // Only unlockCondition values other than 0 and 1 lock, so 2 gives true.
        return if (unlockCondition == 0) false else if (unlockCondition == 1) false else true
    }

    fun isAdLocked(): Boolean {
        val holder = bookStore.getDetailHolder(bookId).value!!
        // Same rule as isVipLocked, applied to the next chapter.
        if (!holder.hasNext()) return false
        val chapter = holder.nextChapter!!
        val unlockCondition = chapter.unlockCondition
        if (unlockCondition == 0) return false
        if (unlockCondition == 1) return false
        return true
    }

    fun canUnlockVipNow(): Boolean {
        val holder = bookStore.getDetailHolder(bookId).value!!
        val currentChapter = holder.currentChapter
        var canUnlock = false
        // Requires both a current chapter and a previous one; otherwise false without asking the
        // sync manager.
        if (currentChapter != null && holder.hasPrevious()) {
            val previousChapter = holder.previousChapter!!
            canUnlock = ChapterSyncManager.getInstance().isChapterAccessible(holder.bookState, previousChapter)
        }
        return canUnlock
    }

    fun canUnlockAdNow(): Boolean {
        val holder = bookStore.getDetailHolder(bookId).value!!
        val currentChapter = holder.currentChapter
        var canUnlock = false
        if (currentChapter != null && holder.hasNext()) {
            val nextChapter = holder.nextChapter!!
            // Accessibility is decided by the sync manager from the book state and the chapter.
            canUnlock = ChapterSyncManager.getInstance().isChapterAccessible(holder.bookState, nextChapter)
        }
        return canUnlock
    }

    fun canUnlockCatalogState(mangaBookCatalogState: MangaBookCatalogInfo): Boolean {
        val holder = bookStore.getDetailHolder(bookId).value!!
        val bookState = holder.bookState
        return ChapterSyncManager.getInstance().isChapterAccessible(bookState, mangaBookCatalogState)
    }

    // endregion

    // region Unlock / Payment

    fun unlockCurrentEpisode(): Boolean {
        val syncManager = ChapterSyncManager.getInstance()
        // Looks up the episode by the ids the sync manager currently reports, not by this
        // view-model's ids; no match gives false.
        val episode = findEpisode(syncManager.bookId, syncManager.chapterId)
        return if (episode != null) unlockEpisode(episode) else false
    }

    fun unlockEpisode(episode: MangaBookCatalogInfo): Boolean {
        val lastSyncTime = ModuleManager.getInstance().getModule(TimestampStore::class.java).lastSyncTime
        val purchaseInfo = episode.purchaseInfo
        // Without purchase info the price is a sentinel no sync time reaches.
        val price = purchaseInfo?.price ?: 9999999L
        val syncManager = ChapterSyncManager.getInstance()
        syncManager.prepare(episode.bookId, episode.episodeId, 1)
        // Example: lastSyncTime 120 against price 100 gives true and against price 150 gives
        // false; prepare runs either way.
        return lastSyncTime >= price
    }

    fun checkVipTicket(): Boolean {
        val lastSyncTime = ModuleManager.getInstance().getModule(TimestampStore::class.java).lastSyncTime
        val holder = bookStore.getDetailHolder(bookId).value!!
        // Starts at the same sentinel used in unlockEpisode, so a missing previous chapter gives
        // false unless lastSyncTime reaches it.
        var price = 9999999L
        if (holder.hasPrevious()) {
            val chapter = holder.previousChapter!!
            val syncManager = ChapterSyncManager.getInstance()
            syncManager.prepare(chapter.bookId, chapter.episodeId, 2)
            val purchaseInfo = chapter.purchaseInfo
            price = purchaseInfo?.price ?: 9999999L
        }
        return lastSyncTime >= price
    }

    fun checkAdTicket(): Boolean {
        val lastSyncTime = ModuleManager.getInstance().getModule(TimestampStore::class.java).lastSyncTime
        val holder = bookStore.getDetailHolder(bookId).value!!
        var price = 9999999L
        // Mirrors checkVipTicket for the next chapter with mode 3.
        if (holder.hasNext()) {
            val chapter = holder.nextChapter!!
            val syncManager = ChapterSyncManager.getInstance()
            syncManager.prepare(chapter.bookId, chapter.episodeId, 3)
            val purchaseInfo = chapter.purchaseInfo
            price = purchaseInfo?.price ?: 9999999L
        }
        return lastSyncTime >= price
    }

    fun unlockVipEpisode() {
        val holder = bookStore.getDetailHolder(bookId).value!!
        // Throws if there is no previous chapter, so callers should check hasFreeAccess or
        // isVipLocked first.
        val chapter = holder.previousChapter!!
        val chapterBookId = chapter.bookId
        val episodeId = chapter.episodeId
        val syncManager = ChapterSyncManager.getInstance()
        // Prepares before loading so that the success path of loadEpisodeContent can run the
        // pending action for this chapter.
        syncManager.prepare(chapterBookId, episodeId, 2)
        postEpisodeTapEvent(chapterBookId, episodeId)
        loadEpisodeContent(chapterBookId, episodeId)
    }

    fun unlockAdEpisode() {
        val holder = bookStore.getDetailHolder(bookId).value!!
        // Throws if there is no next chapter; check hasAdAccess first.
        val chapter = holder.nextChapter!!
        val chapterBookId = chapter.bookId
        val episodeId = chapter.episodeId
        val syncManager = ChapterSyncManager.getInstance()
        syncManager.prepare(chapterBookId, episodeId, 3)
        postEpisodeTapEvent(chapterBookId, episodeId)
        loadEpisodeContent(chapterBookId, episodeId)
    }

    fun findEpisode(bookId: String, episodeId: String): MangaBookCatalogInfo? {
        // The holder comes from this.bookId, while matching uses the bookId parameter, so both ids
        // must match an entry of the current book's list.
        val holder = bookStore.getDetailHolder(this.bookId).value!!
        var result: MangaBookCatalogInfo? = null
        // No break, so with duplicates the last match is returned; no match returns null.
        for (episode in holder.chapterList) {
            if (TextUtils.equals(episode.episodeId, episodeId) &&
                TextUtils.equals(episode.bookId, bookId)
            ) {
                result = episode
            }
        }
        return result
    }

    // endregion

    // region Bundles / Info builders

    fun buildPlayerBundle(startsFromBeginning: Boolean = false): Bundle {
        val bookInfo = bookStore.getBookInfo(bookId)
        val lastSyncTime = ModuleManager.getInstance()
            .getModule(TimestampStore::class.java).lastSyncTime
        // Missing host, cover or icon parts become empty strings, so the concatenated URLs may be
        // partial or empty.
        val host = bookInfo.host ?: ""
        val uri = bookInfo.coverUri ?: ""
        val purchase = bookInfo.purchaseInfo
        val logo = purchase?.currencyIcon?.filePath ?: ""
        val timeUnlockUrl = host + uri
        val checkoutUrl = host + logo
        val firstEp = purchase?.firstEpisodeId ?: ""
        val lastEp = purchase?.lastEpisodeId ?: ""
        // The same sentinel price is used as a fallback, and missing counts and ids fall back to 0
        // and empty strings.
        val totalPrice = purchase?.totalPrice ?: 9999999L
        val totalEp = purchase?.totalEpisodeCount ?: 0

        val allowTimeUnlock: Int
        val skipPayRelated: Boolean
        // Starting from the beginning forces allowTimeUnlock 0 and skips payment, whatever the
        // stored time is.
        if (startsFromBeginning) {
            allowTimeUnlock = 0
            skipPayRelated = true
        } else {
            allowTimeUnlock = 2
            // Example: lastSyncTime 500 and totalPrice 300 give true; with no purchase info the
            // sentinel usually makes this false.
            skipPayRelated = lastSyncTime >= totalPrice
        }

        val paymentService = ModuleManager.getInstance()
            .getModule(PaymentService::class.java)
        val isDefaultVip = paymentService.isDefaultVip()

        return ModuleManager.getInstance()
            .getModule(PaymentService::class.java)
            .buildPlayerBundle(
                timeUnlockUrl, checkoutUrl, firstEp, lastEp, totalEp,
                totalPrice, skipPayRelated, allowTimeUnlock, isDefaultVip
            )
    }

    fun buildBookEpisodes(): List<MangaBookCatalogInfo> {
        val holder = bookStore.getDetailHolder(bookId).value!!
        return holder.chapterList
    }

    fun buildMenuItems(): List<MangaMenuInfo> {
        // Returns the cached list, so the favourite flag on item 2 and the icon choice reflect the
        // state at the first call only.
        if (menuItems.isNotEmpty()) return menuItems

        val firstTitle = AppInit.getString3(60250)
        val secondTitle = AppInit.getString3(60251)
        val thirdTitle = AppInit.getString3(60252)
        val fourthTitle = AppInit.getString3(60253)
        val fifthTitle = AppInit.getString3(60254)

        // Every item forwards its id and selection through postMenuSelectedState, which accepts
        // ids 1 to 5 and 99.
        menuItems.add(MangaMenuInfo(1, false,
            CommonDrawables.iconFirst, CommonDrawables.iconFirst, firstTitle) { v, s ->
            postMenuSelectedState(v, s)
        })

        menuItems.add(MangaMenuInfo(2, isFavorite(),
            CommonDrawables.iconSecondUnselected, CommonDrawables.iconSecondSelected, secondTitle) { v, s ->
            postMenuSelectedState(v, s)
        })

        menuItems.add(MangaMenuInfo(3, false,
            CommonDrawables.iconThird, CommonDrawables.iconThird, thirdTitle) { v, s ->
            postMenuSelectedState(v, s)
        })

        // Items 4 and 5 keep their titles, but their two icons swap depending on whether AppConfig
        // reports support.
        if (AppConfig.getInstance().isSupported()) {
            menuItems.add(MangaMenuInfo(4, false,
                CommonDrawables.iconFourthA, CommonDrawables.iconFourthA, fourthTitle) { v, s ->
                postMenuSelectedState(v, s)
            })
            menuItems.add(MangaMenuInfo(5, false,
                CommonDrawables.iconFourthB, CommonDrawables.iconFourthB, fifthTitle) { v, s ->
                postMenuSelectedState(v, s)
            })
        } else {
            menuItems.add(MangaMenuInfo(4, false,
                CommonDrawables.iconFourthB, CommonDrawables.iconFourthB, fourthTitle) { v, s ->
                postMenuSelectedState(v, s)
            })
            menuItems.add(MangaMenuInfo(5, false,
                CommonDrawables.iconFourthA, CommonDrawables.iconFourthA, fifthTitle) { v, s ->
                postMenuSelectedState(v, s)
            })
        }

        return menuItems
    }

    fun postMenuSelectedState(id: Int, value: Boolean) {
        // Any id outside 1 to 5 and 99, for example 6, throws IllegalStateException before
        // anything is posted.
        val state: Pair<Int, Boolean> = when (id) {
            1 -> Pair(1, value)
            2 -> Pair(2, value)
            3 -> Pair(3, value)
            4 -> Pair(4, value)
            5 -> Pair(5, value)
            99 -> Pair(99, value)
            else -> throw IllegalStateException()
        }
        menuSelectedState.postValue(state)
    }

    // endregion

    // region Actions / Post events

    fun postEpisodeTapEvent(bookId: String, tapedEpisodeId: String) {
        // The event is posted with a fixed type code and the given ids.
        EventBus.post(EpisodeTapEvent(bookId, tapedEpisodeId, 90003))
    }

    fun postFavoriteToast(isMangaBooked: Boolean) {
        val bookInfo = bookStore.getBookInfo(bookId)
        // A null book info still posts an event, with an empty book id.
        val infoBookId = bookInfo?.bookId ?: ""
        // The flag picks between two fixed toast type codes.
        val toastType = if (isMangaBooked) 90001 else 90002
        EventBus.post(FavoriteToastEvent(infoBookId, toastType))
    }

    fun checkUserLogin() { isUserLoggedIn() }

    /**
     * Runs the callback on the main dispatcher after one second; because it uses viewModelScope,
     * clearing the view-model before then cancels it.
     */
    fun hideLoadingView(function: () -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            delay(1000L)
            withContext(Dispatchers.Main) { function.invoke() }
        }
    }

    fun notifyLangPkgChanged(langAllowed: Boolean) {
        if (langAllowed) {
            // The async body saves the book info and then waits two seconds, so true is posted at
            // least two seconds after the call; false is posted at once.
            viewModelScope.launch(Dispatchers.Default) {
                val deferred = async {
                    readingRepository.saveBookInfo(bookId)
                    delay(2000)
                }
                deferred.await()
                favoriteState.postValue(true)
            }
        } else {
            favoriteState.postValue(false)
        }
    }

    fun toggleFavorite() {
        // Writes the inverse of the current bookmark state, so two quick calls end back where they
        // started.
        bookStore.setFavorite(bookId, !bookStore.isBookmarked(bookId))
    }

    fun saveReadingProgress(currentSpeed: Long, readingTimeMs: Long, previousSpeed: Long) {
        // Forwards the three values unchanged and adds the current bookId.
        readingRepository.reportReadingTime(currentSpeed, readingTimeMs, previousSpeed, bookId)
    }

    fun markBookAsRead() {
        // Sets the vip-only flag and the current wall-clock time before reading the holder, so
        // those writes happen even if the next lines throw on a missing current chapter.
        bookStore.setVipOnly(bookId, true)
        bookStore.setLastTime(bookId, System.currentTimeMillis())
        val holder = bookStore.getDetailHolder(bookId).value!!
        val currentChapter = holder.currentChapter!!
        val bookState = holder.bookState
        postEpisodeTapEvent(bookState.bookId, currentChapter.episodeId)
    }

    // endregion

    // region Network

    fun fetchEpisodeDetail(comicId: String, episodeId: String) {
        val module = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
        val skuId = module.skuId

        // An empty or null sku id posts false and makes no request.
        if (TextUtils.isEmpty(skuId)) {
            downloadState.postValue(false)
            return
        }

        ApiRepository.fetchEpisodeDetail(skuId, comicId, episodeId) { response ->
            if (response.isSuccess()) {
                val subscriptionView = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
                // The payment result is shown only when the response carries data.
                response.data?.let { subscriptionView.showPaymentResult(it) }

                val label = response.data?.label ?: ""
                val timestamp = response.data?.timestamp ?: 0L
                // A timestamp is recorded only under a non-empty label, and a missing timestamp is
                // stored as 0.
                if (TextUtils.isEmpty(label) == false) {
                    val holder = bookStore.getDetailHolder(bookId).value!!
                    holder.chapterStatus.timestamps[label] = timestamp
                }

                // Runs only on success; the download state is posted after it in both cases.
                ChapterSyncManager.getInstance().executePendingAction()
            }
            downloadState.postValue(response.isSuccess())
        }
    }

    fun loadEpisodeContent(bookId: String, episodeId: String) {
        readingRepository.loadEpisode(bookId, episodeId) { success ->
            if (success) {
                // The pending action runs before subscribeState is posted, so observers see true
                // only after it has been started.
                ChapterSyncManager.getInstance().executePendingAction()
            }
            subscribeState.postValue(success)
        }
    }

    fun loadBookEpisodeInfo(comicId: String, episodeId: String) {
        ApiRepository.fetchChapterContent(comicId, episodeId) { response ->
            if (response.isSuccess()) {
                val detail = response.data
                // Success alone is not enough: the data must be present and report active,
                // otherwise false is posted.
                if (detail != null && detail.isActive()) {
                    // These writes set the lastSyncTime that unlockEpisode, checkVipTicket,
                    // checkAdTicket and buildPlayerBundle later compare against prices.
                    ModuleManager.getInstance().getModule(TimestampStore::class.java)
                        .nextSyncTime = detail.updatedAt
                    ModuleManager.getInstance().getModule(TimestampStore::class.java)
                        .lastSyncTime = detail.createdAt
                    // The episode is recorded as unlocked under this view-model's bookId, not
                    // under the comicId passed in.
                    bookStore.addUnlockedEpisode(bookId, episodeId)
                    val syncManager = ChapterSyncManager.getInstance()
                    syncManager.executePendingAction()
                    purchaseState.postValue(true)
                } else {
                    purchaseState.postValue(false)
                }
            } else {
                purchaseState.postValue(false)
            }
        }
    }

    // endregion
}

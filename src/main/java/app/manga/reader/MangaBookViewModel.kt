/*
 * Serves a single manga book's reader and detail screen. It finds the book by a bookId that
 * setBookId stores, so that call comes before the lookups. Episode data comes from the DetailStore
 * holder's episode navigator, and book info comes from a BookDataManager repository. Unlock and
 * payment checks compare TimestampStore.lastSyncTime against prices or totals. Results of
 * asynchronous work reach observers through postValue on the private ObservableValue fields.
 * Favourite changes go out as BookStatusEvent on EventBus, which this object registers with at
 * construction and leaves in onCleared.
 */
package app.manga.reader

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.request.ApiRepository
import app.book.sync.BookDataManager
import app.book.sync.ChapterSyncManager
import app.common.observable.ObservableValue
import app.lang.LangStrings
import app.manga.CommonDrawables
import app.manga.bookinfo.MangaBookCatalogInfo
import app.manga.bookinfo.MangaBookTagInfo
import app.module.ModuleManager
import app.manga.bookinfo.MangaBookInfo
import app.subscription.PaymentService
import app.subscription.SubscriptionView
import app.subscription.TimestampStore
import app.user.UserManager
import app.util.event.BookStatusEvent
import app.util.event.EpisodeTappedEvent
import app.util.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import manga.detail.store.DetailStore

/**
 * The bookId starts empty and is only changed by setBookId, so lookups made before that call use
 * an empty key.
 */
class MangaBookViewModel : ViewModel() {
    /**
     * Set only in the loadCatalog callback from the book's displayType, and stays 0 while no book
     * info is found.
     */
    var pageCount: Int = 0
        private set
    private var bookId: String = ""
    fun getBookId(): String { return bookId }
    /**
     * Filled in loadCatalog, with an empty string when bookName is null.
     */
    var bookTitle: String = ""
        private set
    /**
     * Every lookup goes through the DetailStore singleton, so state read or written there is
     * shared beyond this view model.
     */
    fun getBookManager(): manga.detail.store.DetailStore { return DetailStore.getInstance() }
    fun getCatalogList(): List<MangaBookCatalogInfo> { return repository.chapters }
    /**
     * The holder's episode navigator supplies the active episode, the episode lists and the
     * progress info used below.
     */
    private fun getDetailHolder(bookId: String) = getBookManager().obtainDetailHolder(bookId)
    /**
     * Written by computeCurrentIndex; getCurrentIndex returns this cached value without
     * recomputing it.
     */
    private var currentIndex: Int = 0
    private val bookState = ObservableValue<Boolean>()
    val bookStateData: ObservableValue<Boolean> get() = bookState
    private val purchaseState = ObservableValue<Boolean>()
    val purchaseStateData: ObservableValue<Boolean> get() = purchaseState
    private val readyState = ObservableValue<Boolean>()
    val readyStateData: ObservableValue<Boolean> get() = readyState
    /**
     * Created per view model; book info, tags, chapters and language readiness are all read from
     * this instance.
     */
    private val repository = BookDataManager()
    fun getChapterList(): List<MangaBookTagInfo> {
        return repository.getTags(getBookId())
    }
    /**
     * Searches the list in the current sort order, so the index matches getCatalogItems. For
     * example, with five episodes and the active one first in getEpisodeList, sort order 1 gives 0
     * and the reversed list gives 4. Returns 0 when there is no navigator, no active episode or no
     * match.
     */
    fun computeCurrentIndex(): Int {
        val h = getDetailHolder(getBookId())
        val navigator = h.getEpisodeNavigator() ?: return 0
        val cur = navigator.getActiveEpisode() ?: return 0
        val episodeId = cur.episodeId
        val items = getCatalogItems()
        var idx = 0
        for (i in items.indices) {
            if (TextUtils.equals(items[i].episodeId, episodeId)) {
                idx = i
                // Stopping at the first hit keeps the earliest index if episode ids repeat.
                break
            }
        }
        currentIndex = idx
        return currentIndex
    }
    fun getCurrentIndex(): Int { return currentIndex }
    /**
     * Returns the active episode's episodeId, or an empty string when the navigator, the episode
     * or the id is missing.
     */
    fun getCurrentBookName(): String {
        val h = getDetailHolder(getBookId())
        val navigator = h.getEpisodeNavigator() ?: return ""
        val cur = navigator.getActiveEpisode() ?: return ""
        return cur.episodeId ?: ""
    }
    /**
     * Unlike computeCurrentIndex, this throws when the holder has no navigator. Sort order 1
     * selects getEpisodeList, and any other value selects the reversed list.
     */
    fun getCatalogItems(): List<MangaBookCatalogInfo> {
        val h = getDetailHolder(getBookId())
        val navigator = h.getEpisodeNavigator()!!
        val sort = getSortOrder()
        return if (sort == 1) navigator.getEpisodeList() else navigator.getReversedEpisodeList()
    }
    /**
     * Uses the same sort test as getCatalogItems, so the label always matches the list order
     * shown.
     */
    fun getOrderLabel(): String {
        val sort = getSortOrder()
        return if (sort == 1) {
            LangStrings.getString(60246)
        } else {
            LangStrings.getString(60247)
        }
    }
    private val chapterState = ObservableValue<Boolean>()
    val chapterStateData: ObservableValue<Boolean> get() = chapterState
    /**
     * Only modes 0 and 1 have labels; any other mode throws IllegalStateException.
     */
    fun getModeLabel(mode: Int): String {
        return when (mode) {
            0 -> LangStrings.getString(60248)
            1 -> LangStrings.getString(60249)
            else -> throw IllegalStateException()
        }
    }
    /**
     * Returns the chapterId currently held by the ChapterSyncManager singleton.
     */
    fun getUserName(): String {
        val taskManager = ChapterSyncManager.getInstance()
        return taskManager.chapterId
    }
    /**
     * Starts at 1; toggleSortOrder switches it between 1 and 0.
     */
    private var sortOrder: Int = 1
    fun getSortOrder(): Int { return sortOrder }
    fun getIconRes(flag: Boolean): Int {
        return if (flag) {
            CommonDrawables.iconOn
        } else {
            CommonDrawables.iconOff
        }
    }
    /**
     * Reads getCurrentBookInfo several times. If it is null, the strings fall back to empty, the
     * episode count to 0 and the total to the fallback amount.
     */
    fun buildPlayerBundle(mode: Int, defaultVip: Boolean): Bundle {
        val domain = getCurrentBookInfo()?.host ?: ""
        val coverUrl = getCurrentBookInfo()?.coverUri ?: ""
        val userTimestamp = ModuleManager.getInstance().getModule(TimestampStore::class.java).lastSyncTime
        val iconUrl = getCurrentBookInfo()?.purchaseInfo?.currencyIcon?.filePath ?: ""
        // Each URL is the host prefixed to a relative path, so with no host only the path remains.
        val start = domain + coverUrl
        val end = domain + iconUrl
        val tagName = getCurrentBookInfo()?.purchaseInfo?.firstEpisodeId ?: ""
        val comicId = getCurrentBookInfo()?.purchaseInfo?.lastEpisodeId ?: ""
        // Without purchase info the total price falls back to an unreachable amount.
        val totalAmount = getCurrentBookInfo()?.purchaseInfo?.totalPrice ?: 9999999L
        val totalEpi = getCurrentBookInfo()?.purchaseInfo?.totalEpisodeCount ?: 0
        // Mode 0 always passes. Other modes pass only when lastSyncTime is at least the total, so
        // 500 against a total of 300 gives true and 200 gives false.
        val loginOk = mode == 0 || userTimestamp >= totalAmount
        val payModule = ModuleManager.getInstance().getModule(PaymentService::class.java)
        return payModule.createPlayerBundle(start, end, tagName, comicId, totalEpi, totalAmount, loginOk, mode, defaultVip)
    }
    fun isVipUser(): Boolean { return ModuleManager.getInstance().getModule(PaymentService::class.java).isVipEnabled() }
    private val loadState = ObservableValue<Boolean>()
    val loadStateData: ObservableValue<Boolean> get() = loadState
    /**
     * Reads tagBackendId from the navigator's progress tag map, returning 0 when tagName is
     * absent; throws when there is no navigator.
     */
    fun getTagValue(tagName: String): Int {
        val h = getDetailHolder(getBookId())
        val navigator = h.getEpisodeNavigator()!!
        val tag = navigator.getProgressInfo().tagMap[tagName]
        return if (tag == null) 0 else tag.tagBackendId
    }
    val isCollected: Boolean get() = DetailStore.getInstance().isBookmarked(getBookId())
    /** Refreshes the language package in the background, then reports whether it is ready. */
    fun gotoDownloadLangPkg() {
        // Runs on the IO dispatcher. Awaiting the deferred makes updateLangInfo finish before
        // isLangReady is read, so the posted value reflects the refresh.
        viewModelScope.launch(Dispatchers.IO) {
            val deffer = async {
                repository.updateLangInfo()
            }
            deffer.await()
            chapterState.postValue(repository.isLangReady)
        }
    }
    val isLocked: Boolean get() = DetailStore.getInstance().isDownloaded(getBookId())
    /**
     * Throws when book info has not been loaded. True when either the book's hasPurchaseTotal flag
     * or DetailStore's purchase record is set.
     */
    val isPaidOrUnlocked: Boolean get() {
        val hasPaid = getCurrentBookInfo()!!.hasPurchaseTotal
        val isPurchased = DetailStore.getInstance().isPurchased(getBookId())
        return hasPaid || isPurchased
    }
    /**
     * Set when a selected episode is navigated to in onBookCatalogItemSelected.
     */
    private var lastUpdateTime: Long = 0L
    /**
     * Set by every catalog selection and cleared only by clearChangeFlag.
     */
    var isChanged: Boolean = false
        private set
    private var hasLoaded: Boolean = false
    private var hasShownAd: Boolean = false
    /**
     * Also asks DetailStore to load its language code each time an id is set.
     */
    fun setBookId(bookId: String) {
        this.bookId = bookId
        DetailStore.getInstance().loadLangCode()
    }
    /**
     * Resolves the episode ChapterSyncManager currently holds; returns false when that episode is
     * not in this book's list.
     */
    fun checkPayAndUnlock(): Boolean {
        val catalog = ChapterSyncManager
        val taskManager = findCatalogItem(catalog.getInstance().bookId, catalog.getInstance().chapterId)
        return taskManager?.let { unlockChapter(it) } ?: false
    }
    /**
     * Calls prepare before comparing, so it runs whether or not the check passes. Without purchase
     * info the price falls back to the same large amount used in buildPlayerBundle.
     */
    fun unlockChapter(catalogBookCatalogInfo: MangaBookCatalogInfo): Boolean {
        val tsm = ModuleManager.getInstance().getModule(TimestampStore::class.java)
        val currentTime = tsm.lastSyncTime
        val purchaseInfo = catalogBookCatalogInfo.purchaseInfo
        val price = purchaseInfo?.price ?: 9999999L
        ChapterSyncManager.getInstance()
            .prepare(catalogBookCatalogInfo.bookId, catalogBookCatalogInfo.episodeId, 1)
        return currentTime >= price
    }
    /**
     * Reads DetailStore's copy of the book info rather than the repository's. For example, a
     * lastSyncTime of 1000 against a totalPrice of 1200 gives false.
     */
    fun hasEnoughCoins(): Boolean {
        val localBid = DetailStore.getInstance().getBookInfo(bookId)
        val tsm = ModuleManager.getInstance().getModule(TimestampStore::class.java)
        val currentTime = tsm.lastSyncTime
        val purchaseInfo = localBid.purchaseInfo
        val total = purchaseInfo?.totalPrice ?: 9999999L
        return currentTime >= total
    }
    /**
     * Compares SubscriptionView.selectedTab with needCouponsNum and also requires supportCoupons.
     * For example, 3 against 2 with support gives true. A found episode is always prepared; no
     * match returns false without calling prepare.
     */
    fun checkVipUnlock(): Boolean {
        val catalog = ChapterSyncManager
        val bookId = catalog.getInstance().bookId
        val episodeId = catalog.getInstance().chapterId
        val selectedEpisode = findCatalogItem(bookId, episodeId)
        if (selectedEpisode != null) {
            val localBid = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
            val currentTime = localBid.selectedTab
            val priceInfo = selectedEpisode.unlockCouponsInfo
            val price = priceInfo.needCouponsNum
            val purchaseState = priceInfo.supportCoupons
            catalog.getInstance().prepare(bookId, episodeId, 1)
            if (currentTime >= price && purchaseState) {
                return true
            }
        }
        return false
    }
    val isVipActive: Boolean get() = UserManager.getInstance().isVipActive()
    fun markAdShown() { hasShownAd = true }
    /**
     * Sets hasLoaded to true for any argument.
     */
    fun markLoaded(isLoaded: Boolean) { hasLoaded = true }
    /**
     * ChapterSyncManager decides access from the navigator's bookState. Accessible items are
     * navigated to and timestamped, and other items go to prepare. isChanged is set on both paths,
     * and purchaseState carries the access result so observers can tell them apart.
     */
    fun onBookCatalogItemSelected(position: Int, itemData: MangaBookCatalogInfo) {
        val h = getDetailHolder(getBookId())
        val navigator = h.getEpisodeNavigator()!!
        val bookState = navigator.bookState
        val bookId = getBookId()
        val catalog = ChapterSyncManager
        val localBid = catalog.getInstance().isChapterAccessible(bookState, itemData)
        isChanged = true
        if (localBid) {
            navigator.navigateToEpisode(itemData.episodeId)
            lastUpdateTime = System.currentTimeMillis()
        } else {
            catalog.getInstance().prepare(bookId, itemData.episodeId, 1)
            System.currentTimeMillis()
        }
        purchaseState.postValue(localBid)
    }
    /**
     * Writes the inverse of the current bookmark flag, then reads it back, so the event carries
     * the stored value.
     */
    fun toggleFavorite() {
        DetailStore.getInstance()
            .setFavorite(getBookId(), !isCollected)
        val isBookmarked = DetailStore.getInstance()
            .isBookmarked(getBookId())
        this.notifyBookStatus(getBookId(), isBookmarked)
    }
    /**
     * The query callback may run later; bookState receives whether it succeeded.
     */
    fun loadBookDetail() {
        ModuleManager.getInstance().getModule(SubscriptionView::class.java)
            .queryProducts(false) { result ->
                bookState.postValue(result.isSuccess)
            }
    }
    /**
     * Starts at 0, so a first call with 0 reports no change, while null counts as a different
     * value.
     */
    private var lastTab: Int? = 0
    fun updateLastTab(tab: Int?): Boolean {
        if (lastTab == tab) return false
        lastTab = tab
        return true
    }
    /**
     * The callback reads book info from the repository. Title and pageCount change only when info
     * exists, but readyState gets the callback's flag in every case.
     */
    fun loadCatalog() {
        repository.loadDetail(bookId) {
            val c = getCurrentBookInfo()
            if (c != null) {
                bookTitle = c.bookName ?: ""
                pageCount = c.displayType
            }
            readyState.postValue(it)
        }
    }
    /**
     * Starts empty. Because TextUtils.equals treats null and an empty string as different,
     * switching between them counts as a change.
     */
    private var lastQuery: String? = ""
    fun updateLastQuery(query: String?): Boolean {
        if (TextUtils.equals(lastQuery, query)) return false
        lastQuery = query
        return true
    }
    /**
     * Hands onBookCatalogItemSelected to the repository as its selection callback; loadState
     * receives the completion flag.
     */
    fun loadDownloadState() {
        repository.loadCatalog(getBookId(), this::onBookCatalogItemSelected) {
            loadState.postValue(it)
            Unit
        }
    }
    /**
     * False when DetailStore's book info belongs to another id. With no bookState it falls back to
     * VIP status; otherwise the active episode's access is checked, which throws if there is none.
     */
    val isChapterDownloaded: Boolean get() {
        val c = DetailStore.getInstance().getBookInfo(bookId)
        val localBid = TextUtils.equals(c.bookId, bookId)
        if (!localBid) return false
        val navigator = getDetailHolder(getBookId()).getEpisodeNavigator()!!
        val bookState = navigator.bookState
        val currentTime = navigator.getActiveEpisode()!!
        return if (bookState == null) {
            isVipActive
        } else {
            ChapterSyncManager.getInstance().isChapterAccessible(bookState, currentTime)
        }
    }
    /**
     * True only with a non-empty catalog, after markLoaded and before markAdShown. hasShownAd is
     * never set back to false once true, so after markAdShown this returns false for the life of
     * the view model.
     */
    fun shouldAutoPlay(): Boolean {
        val list = getCatalogList()
        if (list.isEmpty()) return false
        if (!hasLoaded || hasShownAd) return false
        hasShownAd = false
        return true
    }
    /**
     * Pairs with the unregister in onCleared.
     */
    init {
        EventBus.register(this)
    }

    override fun onCleared() {
        EventBus.unregister(this)
    }

    /** The favourite change posted below is kept on the server (208). */
    fun onBookStatus(event: BookStatusEvent) {
        val id = event.bookId ?: return
        ApiRepository.setFavourite(id, event.status == 90001) {}
    }

    /**
     * These codes must stay in step with the 90001 check in onBookStatus.
     */
    fun notifyBookStatus(bookId: String?, isBookmarked: Boolean) {
        val status = if (isBookmarked) {
            90001
        } else {
            90002
        }
        val event = BookStatusEvent(bookId, status)
        EventBus.post(event)
    }
    /**
     * Requests with an empty episode id. Only a successful response with isActive true stores
     * updatedAt as nextSyncTime and createdAt as lastSyncTime and enables auto unlock. Failure,
     * null data or inactive data posts false to subscribeState.
     */
    fun subscribeBook(comicId: String) {
        ApiRepository.fetchChapterContent(comicId, "") { it ->
            val current = if (it.isSuccess) {
                val data = it.data
                if (data != null && data.isActive == true) {
                    val tsm = ModuleManager.getInstance().getModule(TimestampStore::class.java)
                    val l1 = it.data!!.updatedAt
                    tsm.nextSyncTime = l1
                    val tsm2 = ModuleManager.getInstance().getModule(TimestampStore::class.java)
                    val l2 = it.data!!.createdAt
                    tsm2.lastSyncTime = l2
                    DetailStore.getInstance().setAutoUnlock(getBookId(), true)
                    true
                } else {
                    false
                }
            } else {
                false
            }
            subscribeState.postValue(current)
        }
    }
    /**
     * Handles the response the same way as subscribeBook. On success it records the episode as
     * unlocked and runs the pending sync action; the result goes to payState.
     */
    fun unlockEpisode(comicId: String, episodeId: String) {
        ApiRepository.fetchChapterContent(comicId, episodeId) { it ->
            val current = if (it.isSuccess) {
                val data = it.data
                if (data != null && data.isActive == true) {
                    val tsm = ModuleManager.getInstance().getModule(TimestampStore::class.java)
                    val l1 = it.data!!.updatedAt
                    tsm.nextSyncTime = l1
                    val tsm2 = ModuleManager.getInstance().getModule(TimestampStore::class.java)
                    val l2 = it.data!!.createdAt
                    tsm2.lastSyncTime = l2
                    DetailStore.getInstance().addUnlockedEpisode(getBookId(), episodeId)
                    clearCache()
                    true
                } else {
                    false
                }
            } else {
                false
            }
            payState.postValue(current)
        }
    }
    /**
     * Tap events always carry code 90003.
     */
    fun notifyEpisodeTapped(bookId: String, tapedEpisodeId: String) {
        val event = EpisodeTappedEvent(bookId, tapedEpisodeId, 90003)
        EventBus.post(event)
    }
    fun clearChangeFlag() {
        isChanged = false
    }
    /**
     * Runs ChapterSyncManager's pending action; called after a successful unlock or payment.
     */
    fun clearCache() {
        ChapterSyncManager.getInstance().executePendingAction()
    }
    /**
     * Starts at -1, so the first update to any non-negative position reports a change.
     */
    private var selectedPosition: Int = -1
    fun updateSelectedPosition(position: Int): Boolean {
        if (selectedPosition == position) return false
        selectedPosition = position
        return true
    }
    /**
     * Throws when there is no navigator or no active episode.
     */
    fun recordReadChapter() {
        val h = getDetailHolder(bookId)
        val navigator = h.getEpisodeNavigator()!!
        val item = navigator.getActiveEpisode()!!
        val s = item.episodeId
        ChapterSyncManager.getInstance().prepare(bookId, s, 1)
    }
    fun toggleSortOrder() {
        sortOrder = if (this.sortOrder == 1) {
            0
        } else {
            1
        }
    }
    /**
     * The holder is fetched by this view model's bookId, while bookId2 is compared only with each
     * item's bookId. The loop does not stop early, so the last matching item wins; it returns null
     * when nothing matches.
     */
    fun findCatalogItem(bookId2: String?, episodeId2: String?): MangaBookCatalogInfo? {
        val h = getDetailHolder(bookId)
        val navigator = h.getEpisodeNavigator()!!
        val items = navigator.getEpisodeList()
        var found: MangaBookCatalogInfo? = null
        for (item in items) {
            if (TextUtils.equals(item.episodeId, episodeId2) && TextUtils.equals(item.bookId, bookId2)) {
                found = item
            }
        }
        return found
    }
    fun markBookRead() {
        DetailStore.getInstance().setVipOnly(getBookId(), true)
    }
    /**
     * Reports DetailStore's subscription flag for this book.
     */
    fun isBookPlayable(): Boolean { return DetailStore.getInstance().isSubscribed(getBookId()) }
    fun getCurrentBookInfo(): MangaBookInfo? {
        return repository.getBook(getBookId())
    }
    /**
     * Throws when book info is missing; true when it carries purchaseInfo.
     */
    fun hasChapterMedia(): Boolean { return getCurrentBookInfo()!!.purchaseInfo != null }
    /**
     * Without a skuId, catalogState gets false and no request is sent. On success the result is
     * shown. A non-empty label stores its timestamp (0 when absent) in the navigator's unlockTimes
     * under that label, then the pending action runs. catalogState always receives the request's
     * success flag.
     */
    fun payForEpisode(comicId: String, episodeId: String) {
        val localBid = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
        val skuId = localBid.skuId
        if (TextUtils.isEmpty(skuId)) {
            catalogState.postValue(false)
            return
        }
        ApiRepository.fetchEpisodeDetail(skuId, comicId, episodeId) { result ->
            if (result.isSuccess) {
                val module = ModuleManager.getInstance().getModule(SubscriptionView::class.java)
                module.showPaymentResult(result.data!!)
                val retrievedEpisodeId = result.data?.label ?: ""
                val retrievedPurchaseId = result.data?.timestamp ?: 0L
                if (!TextUtils.isEmpty(retrievedEpisodeId)) {
                    val h = getDetailHolder(getBookId())
                    val navigator = h.getEpisodeNavigator()!!
                    navigator.getProgressInfo().unlockTimes[retrievedEpisodeId] = retrievedPurchaseId
                }
                this.clearCache()
            }
            catalogState.postValue(result.isSuccess)
        }
    }
    /**
     * Receives unlockEpisode's result.
     */
    private val payState = ObservableValue<Boolean>()
    val payStateData: ObservableValue<Boolean> get() = payState
    /**
     * Receives payForEpisode's result, including the early false when no skuId exists.
     */
    private val catalogState = ObservableValue<Boolean>()
    val catalogStateData: ObservableValue<Boolean> get() = catalogState
    /**
     * Receives subscribeBook's result.
     */
    private val subscribeState = ObservableValue<Boolean>()
    val subscribeStateData: ObservableValue<Boolean> get() = subscribeState
}

/*
 * Loads a book's detail and chapter catalog through ApiRepository and turns each response into
 * state kept in DetailStore. handleDetail builds a MangaBookInfo, installs a new ChapterNavigator
 * for bookId, fills its chapterStatus and picks the language package values kept in langInfo.
 * handleCatalog then reads that navigator's book state to build the MangaBookCatalogInfo list in
 * chapters, hands it to the navigator and jumps to a starting chapter. A successful detail load
 * must come before the catalog handler runs, because handleCatalog dereferences the navigator with
 * !!. updateLangInfo uses the langInfo from the last detail load to install a language package and
 * report sync readiness.
 */
package app.book.sync

import android.text.TextUtils
import app.account.model.DetailResponse
import app.api.request.ApiRepository
import app.bootstrap.AppBootstrap
import app.data.InfoData
import app.lang.AppInit
import app.net.bean.ResponseBean
import com.evsatia.module_manga.lang.pack.LangPackageFactory
import log.Logger
import manga.detail.model.LangPackageInfo
import manga.detail.store.DetailStore
import reader.chapter.ChapterNavigator
import app.manga.bookinfo.MangaBookChapterHistoryInfo
import app.manga.bookinfo.MangaBookCatalogInfo
import app.manga.bookinfo.MangaBookEpisodePurchaseInfo
import app.manga.bookinfo.MangaBookEpisodeUnlockCouponsInfo
import app.manga.bookinfo.MangaBookInfo
import app.manga.bookinfo.MangaBookPurchaseInfo
import app.manga.bookinfo.MangaBookTagInfo
import app.manga.info.MangaCommonPicInfo

/**
 * 處理章節資料載入與解析。
 * 透過 API 取得書籍資訊與目錄, 並更新本地狀態。
 */
class BookDataManager {

    /**
     * Set by loadDetail and loadCatalog before their requests. updateLangInfo reads it, so it
     * refers to whichever book was loaded last.
     */
    var bookId: String = ""
    /**
     * Set by loadCatalog and attached as onSelected to every catalog entry built in handleCatalog.
     */
    var onTapListener: ((Int, MangaBookCatalogInfo) -> Unit)? = null
    /**
     * The same list object is cleared and refilled on each catalog load that has episodes, and it
     * is passed as is to the navigator's loadChapters.
     */
    val chapters: MutableList<MangaBookCatalogInfo> = ArrayList()
    /**
     * Holds the result of the last install call in updateLangInfo. It stays false until an install
     * succeeds.
     */
    var langSaved: Boolean = false
    /**
     * Replaced on every successful detail load. It stays null before the first one.
     */
    var langInfo: MangaBookLangBean? = null

    /**
     * Mirrors langSaved, so it only turns true after updateLangInfo has installed a package.
     */
    val isLangReady: Boolean
        get() = langSaved

    /**
     * Null unless a navigator already exists for bookId, which only a successful handleDetail
     * installs.
     */
    fun getBook(bookId: String): MangaBookInfo? {
        return DetailStore.instance
            .getDetailHolder(bookId).navigator?.bookState
    }

    /**
     * Falls back to an empty list when no navigator exists yet for the book.
     */
    fun getTags(bookId: String): List<MangaBookTagInfo> {
        return getBook(bookId)?.tagList ?: arrayListOf()
    }

    /**
     * Must run after loadDetail has filled langInfo and bookId. The download address is langHost
     * followed by langUri, and langMD5 is passed through for the install to use.
     */
    fun updateLangInfo() {
        val langUri = langInfo?.langUri
        val langFileName = langInfo?.langFileName
        val langHost = langInfo?.langHost
        val langMD5 = langInfo?.langMD5
        // TextUtils.isEmpty treats null as empty, so a null langInfo also takes the else branch.
        if (!TextUtils.isEmpty(langUri) && !TextUtils.isEmpty(langFileName)) {
            langSaved = LangPackageFactory.instance.install(
                bookId, langHost + langUri,
                langMD5, langFileName,
            )
            // Sync readiness in DetailStore always equals the install result.
            DetailStore.instance.setSyncReady(bookId, langSaved)
        } else {
            // langSaved keeps its previous value here; only the store's flag is cleared.
            DetailStore.instance.setSyncReady(bookId, false)
        }
    }

    /**
     * Returns without touching any state on failure or null data, so the previous navigator and
     * langInfo stay in place.
     */
    private fun handleDetail(responseBean: ResponseBean<InfoData>) {
        if (!responseBean.isSuccess) return
        val bookData = responseBean.data ?: return

        // tags keeps every entry in server order. tagMap is keyed by tagName, so when names repeat
        // the last tag wins, e.g. two tags named "a" leave one map entry.
        val tagMap = mutableMapOf<String, MangaBookTagInfo>()
        val tags = (bookData.tagList ?: arrayListOf()).map {
            MangaBookTagInfo(it.amount, it.tagName, it.expiry).also { bookTag ->
                tagMap[it.tagName] = bookTag
            }
        }

        val history = bookData.historyInfo
        // A missing history gives an empty chapterId and time 0. Later these make free false and
        // reset progress.
        val chapterId = history?.chapterId ?: ""
        val time = history?.time ?: 0L

        val attr = bookData.attribution
        // Cover key and size come from the attribution. A missing attribution gives an empty key
        // and a size of (0, 0).
        val mangaId = attr?.source ?: ""

        val targetingMinV = attr?.minValue ?: 0
        val targetingMaxV = attr?.maxValue ?: 0
        val favorite = bookData.isFavorite
        // rootUrl is shared as the host of the book, of every language package and of the author
        // head URL.
        val rootUrl = AppBootstrap.resolveHost(bookData.host)

        // Falls back to a resource string when the response has no refresh token.
        val refreshToken =
            bookData.authTokens?.refreshToken ?: AppInit.getString3(60256)
        val idToken = rootUrl + bookData.authTokens?.idToken
        val simulpub = bookData.isTranslated
        // Null when the response has no timedRecord. Missing meta text fields become empty strings
        // and missing numbers become 0.
        val coinPlan = bookData.timedRecord?.let { coinPlan ->
            MangaBookPurchaseInfo(
                coinPlan.timestamp,
                coinPlan.sequence,
                MangaCommonPicInfo(
                    coinPlan.meta?.source ?: "",
                    coinPlan.meta?.medium ?: "",
                    coinPlan.meta?.campaign ?: "",
                    coinPlan.meta?.minValue ?: 0,
                    coinPlan.meta?.maxValue ?: 0
                ),
                coinPlan.label ?: "",
                coinPlan.note ?: "",
                coinPlan.level
            )
        }
        val langs = bookData.sessions
        val mangaLangs = arrayListOf<LangPackageInfo>()
        // Builds one LangPackageInfo per session, in server order. Each entry uses rootUrl as its
        // root.
        if (!langs.isNullOrEmpty()) {
            langs.forEach {
                LangPackageInfo(
                    langCode = it.token,
                    urlGroup = it.secret,
                    langRootUrl = rootUrl,
                    logFilePath = it.host,
                    logFileName = it.path,
                    langMD5 = it.scope
                ).let(mangaLangs::add)
            }
        }
        // These defaults are used unless a stored language code matches a package: source gives
        // the URI, campaign the file name and medium the MD5.
        val langHintV2 = bookData.sourceAttribution?.source ?: ""
        val langHintV1 = bookData.sourceAttribution?.campaign ?: ""
        val langHintV0 = bookData.sourceAttribution?.medium ?: ""
        var langUri = langHintV2
        var langFileName = langHintV1
        var langMD5 = langHintV0
        val langCode = DetailStore.instance.loadLangCode()
        val useLangHint = mangaLangs.isNotEmpty()
        // Matching uses substring containment, and the first package in list order wins. With no
        // stored code, a default file name containing "en" and packages "fr", "en" stores "en",
        // and the defaults are kept. With a stored code, the first package whose code appears
        // inside it replaces all three values. With no match, the defaults stay.
        if (useLangHint) {
            if (TextUtils.isEmpty(langCode)) {
                // 尚未選擇語言時, 記住預設檔名對應的語言
                for (langEpi in mangaLangs) {
                    if (langHintV1.contains(langEpi.langCode)) {
                        DetailStore.instance.langCode = langEpi.langCode
                        break
                    }
                }
            } else {
                // 已選擇語言時, 改用該語言的語言包
                for (langEpi in mangaLangs) {
                    if (langCode.contains(langEpi.langCode)) {
                        langUri = langEpi.langUri_
                        langFileName = langEpi.langFileName
                        langMD5 = langEpi.langMD5
                        break
                    }
                }
            }
        }
        // transEpisodes takes episodeCount, which later bounds isTranslated in the catalog. Each
        // successful load replaces any earlier navigator for this book.
        MangaBookInfo(
            bookId = bookId,
            bookName = bookData.bookName ?: "",
            authorName = bookData.authorName ?: "",
            region = bookData.region.toString(),
            orientation = bookData.orientation,
            bookDes = bookData.bookDes ?: "",
            tagList = tags,
            episodeCount = bookData.episodeCount,
            viewCount = bookData.viewCount.toString(),
            updateStatus = bookData.updateStatus,
            transEpisodes = bookData.episodeCount,
            transStatus = bookData.transStatus,
            showMargin = bookData.showMargin,
            onlyForVip = bookData.isOnlyForVip,
            displayType = bookData.displayType,
            hasPurchaseTotal = bookData.hasPurchaseTotal,
            host = rootUrl,
            coverUri = mangaId,
            coverWHPair = Pair(targetingMinV, targetingMaxV),
            hasFav = favorite,
            historyInfo = MangaBookChapterHistoryInfo(
                chapterId,
                time
            ),
            authorHeadUrl = idToken,
            purchaseInfo = coinPlan,
            translateFiles = mangaLangs,
        ).let { bookState ->
            DetailStore.instance.getDetailHolder(bookId).navigator = ChapterNavigator(bookState)
        }
        // The navigator was assigned just above, so the !! relies on that order.
        DetailStore.instance
            .getDetailHolder(bookId).navigator!!.chapterStatus.let { bookInfo ->
                bookInfo.downloads.putAll(tagMap)
                // free is true only when the history has a positive time. handleCatalog uses it to
                // choose between resuming at the bookmark and starting at the first episode.
                bookInfo.free = time > 0L
                bookInfo.currentId = chapterId
                bookInfo.lastSync = System.currentTimeMillis()
                bookInfo.purchased = favorite
                // With no last chapter, reading position state restarts at retryCount 0 and
                // progress 1.
                if (TextUtils.isEmpty(bookInfo.currentId)) {
                    bookInfo.retryCount = 0
                    bookInfo.progress = 1
                }
                // Both flags copy isTranslated from the response.
                bookInfo.ready = simulpub
                bookInfo.updated = simulpub
                // The first argument becomes langHost. The bean only uses local values and is
                // consumed by a later updateLangInfo call.
                langInfo = MangaBookLangBean(
                    rootUrl, langUri = langUri, langFileName = langFileName, langMD5 = langMD5
                )
            }
    }

    /**
     * onDetail receives isSuccess only, so it can be true while the data was null and no navigator
     * was installed.
     */
    fun loadDetail(id: String, onDetail: (success: Boolean) -> Unit) {
        this.bookId = id
        ApiRepository.fetchBookMeta(id) {
            handleDetail(it)
            onDetail.invoke(it.isSuccess)
        }
    }

    /**
     * Unlocks are reset on any successful response, even one with null data. An empty or missing
     * list only logs and returns, leaving chapters and the navigator's chapters unchanged.
     */
    private fun handleCatalog(bookId: String, responseBean: ResponseBean<DetailResponse>) {
        if (!responseBean.isSuccess) return
        DetailStore.instance.resetUnlocks(bookId)
        val bookData = responseBean.data ?: return
        val episodes = bookData.catalogList
        if (episodes.isNullOrEmpty()) {
            String.format(
                AppInit.getString3(30557), episodes == null, episodes.isNullOrEmpty()
            ).let(Logger::logDebug)
            return
        }
        // 第一個付費章節索引
        val firstRuleIndex = episodes.indexOfFirst {
            it.type != 0 && it.type != 1
        }

        // Floors 30% of a count. For example, 25 episodes with the first paid at index 5 allow
        // floor(20 × 0.3) = 6 coupon episodes, namely indices 5 to 10.
        val maxCouponCount: (Int) -> Int = {
            (it * 0.3).toInt()
        }
        var couponCount = 0
        val queryPrePayMk = AppBootstrap.resolveHost(bookData.host)
        val book = DetailStore.instance.getDetailHolder(bookId).navigator!!.bookState
        // 最後一個連載章節索引
        val lastLatestIndex = book.transEpisodes - 1
        // 使用者最新看完章節編號
        val userLastViewedChapterId = book.historyInfo.chapterId
        val isOnlyForVip = book.onlyForVip
        // Reuses the shared chapters list after clearing it.
        val chapterList = chapters.apply { clear() }
        var userLastViewedChapterIndex = 0
        // These counters act as once-flags: each is tested for 0 and raised on its first hit.
        var purchaseFound = 0
        var couponUseCount = 0
        var subscriptionFound = 0
        var bookmarkFound = 0
        var idIndex = 0
        for (episode in episodes) {
            val meta = episode.attribution
            val mKey = meta?.source ?: ""
            val minV = meta?.minValue ?: 0
            val maxV = meta?.maxValue ?: 0
            val localLatest = idIndex <= lastLatestIndex
            val targeting = Pair(minV, maxV)
            var episodeOrder = 0
            // If the episodeId does not parse as an integer, the exception is logged and
            // chapterInt stays 0.
            try {
                episodeOrder = episode.episodeId.toInt()
            } catch (exception: Exception) {
                Logger.logExceptionMessage(exception, AppInit.getString3(30558))
            }
            // A VIP-only book forces rule type 2 on every episode, whatever its own type.
            val ruleType = if (isOnlyForVip) 2 else episode.type
            val isPurchased = episode.isPurchased
            // Purchase info exists only for rule types other than 0 and 1, and only when extraInfo
            // is present.
            val couponCountIcon =
                episode.extraInfo
                    ?.takeIf { _ -> ruleType != 0 && ruleType != 1 }
                    ?.let {
                        val renewal = it.renewal
                        val timestamp = it.timestamp
                        MangaCommonPicInfo(
                            it.amount.source ?: "",
                            it.amount.medium ?: "",
                            it.amount.campaign ?: "",
                            it.amount.minValue,
                            it.amount.maxValue
                        ).let { amountInfo ->
                            MangaBookEpisodePurchaseInfo(
                                timestamp,
                                renewal,
                                amountInfo,
                            )
                        }
                    }
            // 從第一個付費章節起, 限量章節可用券解鎖
            val canUseCoupon = firstRuleIndex != -1 && idIndex >= firstRuleIndex &&
                    couponCount < maxCouponCount.invoke(episodes.size - firstRuleIndex)
            // couponCount only grows here, so once the quota is reached every later episode gets
            // the non-coupon branch.
            val unlockCouponsInfo = if (canUseCoupon) {
                couponCount++
                MangaBookEpisodeUnlockCouponsInfo(
                    supportCoupons = true,
                    needCouponsNum = 1,
                    isUnlockedByCoupons = episode.unlockedByCoupons,
                    invalidTime = episode.invalidTime,
                    iconUrl = queryPrePayMk + episode.iconAttribution.source,
                )
            } else {
                // Non-coupon entries still report needCouponsNum 1, with no expiry and no icon.
                MangaBookEpisodeUnlockCouponsInfo(
                    supportCoupons = false,
                    needCouponsNum = 1,
                    isUnlockedByCoupons = false,
                    invalidTime = 0L,
                    iconUrl = "",
                )
            }
            chapterList.add(
                MangaBookCatalogInfo(
                    bookId = bookId,
                    chapterInt = episodeOrder,
                    episodeId = episode.episodeId ?: "",
                    title = episode.title ?: "",
                    isTranslated = localLatest,
                    host = queryPrePayMk,
                    chapterCoverUri = mKey,
                    coverWH = targeting,
                    hasPurchased = isPurchased,
                    purchaseInfo = couponCountIcon,
                    unlockCouponsInfo = unlockCouponsInfo,
                    unlockCondition = ruleType,
                    onSelected = onTapListener
                )
            )
            // Marks the book as purchased on the first purchased episode. This loop never sets it
            // back to false.
            if (isPurchased && purchaseFound == 0) {
                DetailStore.instance.setPurchased(bookId, true)
                purchaseFound++
            }
            // subscriptionFound is raised once any episode carries purchase info.
            if (couponCountIcon != null && couponUseCount == 0) {
                couponUseCount++
                subscriptionFound = 1
            }
            // Records the index of the first episode matching the last viewed id, only while the
            // book counts as downloaded. Otherwise the index stays 0.
            if (bookmarkFound == 0 && (TextUtils.equals(
                    userLastViewedChapterId, episode.episodeId
                ) && DetailStore.instance.isDownloaded(bookId))
            ) {
                userLastViewedChapterIndex = idIndex
                bookmarkFound++
            }
            idIndex++
        }
        // Without any episode purchase info, subscription falls back to whether the stored book
        // info has purchase info.
        val hasPurchase = if (subscriptionFound == 0) {
            DetailStore.instance.getBookInfo(bookId)?.purchaseInfo != null
        } else true
        DetailStore.instance.getDetailHolder(bookId).navigator!!.apply {
            loadChapters(chapterList)
        }
        // 訂閱狀態
        val retryCollectManager =
            DetailStore.instance.getDetailHolder(bookId).navigator!!.chapterStatus.also {
                it.subscribed = hasPurchase
            }
        // When free is set, reading resumes at the bookmark index; e.g. a history on the third
        // episode of a downloaded book gives index 2 and retryCount 2. Otherwise the position
        // resets to the first episode and currentId is rewritten.
        val strCurId = if (retryCollectManager.free) {
            retryCollectManager.retryCount = userLastViewedChapterIndex
            retryCollectManager.progress = 1
            chapterList[userLastViewedChapterIndex].episodeId
        } else {
            retryCollectManager.retryCount = 0
            retryCollectManager.progress = 1
            retryCollectManager.lastSync = System.currentTimeMillis()
            retryCollectManager.currentId = episodes[0].episodeId
            episodes[0].episodeId
        }
        // Runs after loadChapters so the target id is found in the newly loaded list.
        DetailStore.instance.getDetailHolder(bookId).navigator!!.navigateToChapter(strCurId)
    }


    /**
     * The listener is stored before the request so the catalog entries built in the callback carry
     * it. handleCatalog gets id directly, so it does not depend on bookId.
     */
    fun loadCatalog(
        id: String, onTap: (Int, MangaBookCatalogInfo) -> Unit, onCatalog: (success: Boolean) -> Unit
    ) {
        this.bookId = id
        onTapListener = onTap
        ApiRepository.fetchBookChapters(id, false) {
            handleCatalog(id, it)
            onCatalog.invoke(it.isSuccess)
        }
    }

    /**
     * Value holder whose equality and hash cover all four fields.
     */
    class MangaBookLangBean(
        val langHost: String,
        val langUri: String,
        val langFileName: String,
        val langMD5: String
    ) {
        /**
         * Two beans are equal only when host, URI, file name and MD5 all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MangaBookLangBean) {
                return false
            }
            if (langHost != other.langHost) {
                return false
            }
            if (langUri != other.langUri) {
                return false
            }
            if (langFileName != other.langFileName) {
                return false
            }
            return langMD5 == other.langMD5
        }

        /**
         * Combines the four field hashes with a factor of 31 in the same order equals compares
         * them, keeping hashCode consistent with equals.
         */
        override fun hashCode(): Int {
            var result = langHost.hashCode()
            result = 31 * result + langUri.hashCode()
            result = 31 * result + langFileName.hashCode()
            result = 31 * result + langMD5.hashCode()
            return result
        }

        override fun toString(): String {
            return "MangaBookLangBean(langHost=$langHost, langUri=$langUri, langFileName=$langFileName, langMD5=$langMD5)"
        }

    }
}

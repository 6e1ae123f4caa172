/*
 * Gathers book-level detail data: metadata, tags, translation status, cover, favourite and reading
 * history, author, a whole-book purchase offer and language packages.
 */
package app.manga.bookinfo

import manga.detail.model.LangPackageInfo

/**
 * isPrivacyLocked is a computed getter declared in the body, so it stays out of the generated
 * equals, hashCode, copy and toString and always matches onlyForVip.
 */
data class MangaBookInfo(
    val bookId: String,
    val bookName: String,
    val region: String,
    val orientation: Int,
    val bookDes: String,
    val tagList: List<MangaBookTagInfo>,
	val episodeCount: Int,
    val viewCount: String,
    val updateStatus: Int,
    val transStatus: Int,
    val transEpisodes: Int,
    val showMargin: Boolean,
    val onlyForVip: Boolean,
    val displayType: Int,
    val host: String,
    val coverUri: String,
    val coverWHPair: Pair<Int, Int>,
    val hasFav: Boolean,
    val historyInfo: MangaBookChapterHistoryInfo,
    val authorName: String,
    val authorHeadUrl: String,
    val hasPurchaseTotal: Boolean,
    val purchaseInfo: MangaBookPurchaseInfo?,
    val translateFiles: List<LangPackageInfo>
) {
    /** Pages after the first are masked in a VIP-only book. */
    val isPrivacyLocked: Boolean get() = onlyForVip
}

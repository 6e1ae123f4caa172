/*
 * Describes one chapter entry of a book catalog with cover, price and coupon data; the nullable
 * onSelected lambda takes part in the generated equals and hashCode.
 */
package app.manga.bookinfo

data class MangaBookCatalogInfo(
    val bookId: String,
    val chapterInt: Int,
    val episodeId: String,
    val title: String,
    val isTranslated: Boolean,
    val host: String,
    val chapterCoverUri: String,
    val coverWH: Pair<Int, Int>,
    val hasPurchased: Boolean,
    val purchaseInfo: MangaBookEpisodePurchaseInfo?,
    val unlockCouponsInfo: MangaBookEpisodeUnlockCouponsInfo,
    val unlockCondition: Int,
    val onSelected: ((Int, MangaBookCatalogInfo) -> Unit)?
)

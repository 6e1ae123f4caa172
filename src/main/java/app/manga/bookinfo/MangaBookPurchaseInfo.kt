/*
 * Offers a whole-book purchase as a total Long price covering a range from the first to the last
 * episode id, with an episode count.
 */
package app.manga.bookinfo

import app.manga.info.MangaCommonPicInfo

data class MangaBookPurchaseInfo(
    val totalPrice: Long,
    val currencyType: Int,
    val currencyIcon: MangaCommonPicInfo,
    val firstEpisodeId: String,
    val lastEpisodeId: String,
    val totalEpisodeCount: Int
)

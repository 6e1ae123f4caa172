/*
 * Prices one episode as a Long amount with a currency type and icon.
 */
package app.manga.bookinfo

import app.manga.info.MangaCommonPicInfo

data class MangaBookEpisodePurchaseInfo(
    val price: Long,
    val currencyType: Int,
    val currencyIcon: MangaCommonPicInfo
)

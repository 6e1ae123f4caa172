/*
 * Groups one episode's coupon-unlock settings: support flag, required count, unlock state, invalid
 * time and icon.
 */
package app.manga.bookinfo

data class MangaBookEpisodeUnlockCouponsInfo(
    val supportCoupons: Boolean,
    val needCouponsNum: Int,
    val isUnlockedByCoupons: Boolean,
    val invalidTime: Long,
    val iconUrl: String
)

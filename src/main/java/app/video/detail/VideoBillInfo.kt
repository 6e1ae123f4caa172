/*
 * Holds an episode's billing flags, currency type and diamond price.
 */
package app.video.detail

data class VideoBillInfo(
    val isVipOnly: Boolean,
    val iconUrl: String,
    val currencyType: Int,
    val isUseDiamondBilled: Boolean,
    val supportDiamond: Boolean,
    val diamondPrice: Long
)

/*
 * Immutable banner entry holding its picture, link, index and action type, plus nullable
 * recommendation info.
 */
package app.roam.state

data class RoamBannerItemState(
    val bannerId: String,
    val picUrl: String,
    val bannerIndex: Int,
    val bannerTitle: String,
    val bannerActionType: Int,
    val picWH: Pair<Int, Int>,
    val bannerLink: String,
    val bannerGoogleAppStoreContent: String,
    val bannerRecommendInfo: RoamBannerRecommendState?
)

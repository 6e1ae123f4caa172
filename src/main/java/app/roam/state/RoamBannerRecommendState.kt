/*
 * Pairs a recommendation type code with the id it points to.
 */
package app.roam.state

data class RoamBannerRecommendState(
    val bannerRecommendType: Int,
    val bannerRecommendId: String
)

/*
 * Per-comic purchase summary with optional title and thumbnail; the typealias below gives it a
 * shorter name.
 */
package app.userdata.entity

data class ComicPurchaseRecordEntity(
    val comicId: String,
    val comicTitle: String?,
    var comicThumbnailUrl: String?,
    var hasPurchasedTotal: Boolean,
    var purchasedEpisodeCount: Int
)
typealias ComicPurchaseRecord = ComicPurchaseRecordEntity

/*
 * Describes one goods entry; the goods adapter shows its icon URL, des text and pointsCost.
 */
package points.mall.state

data class MelnoVikItemState(
    val itemId: String,
    val goodsProductsId: String,
    val goodsType: Int,
    val goodsUseLocalIcon: Boolean,
    val goodsResId: Int,
    val goodsIconUrl: String,
    val des: String,
    val pointsUseLocalIcon: Boolean,
    val pointsResId: Int,
    val pointsIconUrl: String,
    val pointsCost: Int
)

package store

import com.evsatia.roamboxpro.R

/** R view ids used by PointsGoodsAdapter, PointsRecordsAdapter, ResultDialog. */
object ViewIds {
    @JvmField val contentLayout = R.id.contentLayout
    @JvmField val detail = R.id.detail
    @JvmField val goodsDes = R.id.goodsDes
    @JvmField val goodsIcon = R.id.goodsIcon
    @JvmField val goodsPointsCost = R.id.goodsPointsCost
    @JvmField val goodsPointsIcon = R.id.goodsPointsIcon
    @JvmField val mallRecordsItemCost = R.id.mallRecordsItemCost
    @JvmField val mallRecordsItemDes = R.id.mallRecordsItemDes
    @JvmField val mallRecordsItemIcon = R.id.mallRecordsItemIcon
    @JvmField val mallRecordsItemTime = R.id.mallRecordsItemTime
    @JvmField val message = R.id.message
    @JvmField val overlay = R.id.overlay
    @JvmField val price = R.id.price
    @JvmField val primaryButton = R.id.primaryButton
    @JvmField val secondaryButton = R.id.secondaryButton
    @JvmField val title = R.id.title
}

package store

import com.evsatia.roamboxpro.R

/** R layouts used by PointsGoodsAdapter, PointsRecordsAdapter, ResultDialog. */
object LayoutIds {
    @JvmField val pointsGoodsItem = R.layout.points_goods_item
    @JvmField val pointsRecordsItem = R.layout.points_records_item
    @JvmField val resultDialog = R.layout.result_dialog
}

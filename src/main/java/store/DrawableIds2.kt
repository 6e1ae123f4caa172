package store

import com.evsatia.roamboxpro.R

/** R drawables used by PointsRecordsAdapter. */
object DrawableIds2 {
    @JvmField val recordsItemIcon = R.drawable.records_item_icon
}

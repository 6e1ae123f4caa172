package app.modules.user

import com.evsatia.roamboxpro.R

/** R view ids used by FavorRecordAdapter. */
object IdResources {
    @JvmField val itemCheckBox = R.id.itemCheckBox
    @JvmField val itemCount = R.id.itemCount
    @JvmField val itemCover = R.id.itemCover
    @JvmField val itemDate = R.id.itemDate
    @JvmField val itemSubtitle = R.id.itemSubtitle
    @JvmField val itemTitle = R.id.itemTitle
}

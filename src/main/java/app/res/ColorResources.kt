package app.res

import com.evsatia.roamboxpro.R

/** R colours used by BrowseRecordActivity. */
object ColorResources {
    @JvmField val textActive = R.color.textActive
    @JvmField val textCancel = R.color.textCancel
    @JvmField val textNormal = R.color.textNormal
}

package app.modules.user

import com.evsatia.roamboxpro.R

/** R layouts used by FavorRecordAdapter. */
object LayoutResources {
    @JvmField val contentList = R.layout.content_list
    @JvmField val dateList = R.layout.date_list
}

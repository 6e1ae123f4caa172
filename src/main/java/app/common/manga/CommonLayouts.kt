package app.common.manga

import com.evsatia.roamboxpro.R

/** R layouts used by MangaTagSearchActivity. */
object CommonLayouts {
    @JvmField val manga_activity_tag_search = R.layout.manga_activity_tag_search
}

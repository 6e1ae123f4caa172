package app.core.manga

import com.evsatia.roamboxpro.R

/** R layouts used by CategoryAdapter, ChapterCatalogAdapter. */
object CommonLayouts {
    @JvmField val manga_recyclerview_repeat_item1 = R.layout.manga_recyclerview_repeat_item1
    @JvmField val manga_recyclerview_repeat_item2 = R.layout.manga_recyclerview_repeat_item2
}

package com.evsatia.module_manga

import com.evsatia.roamboxpro.R

/** R layouts used by MangaBookActivity. */
object CommonLayouts {
    @JvmField val mangaBookPage = R.layout.manga_book_page
}

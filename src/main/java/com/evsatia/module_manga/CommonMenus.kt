package com.evsatia.module_manga

import com.evsatia.roamboxpro.R

/** R menus used by MangaBookActivity. */
object CommonMenus {
    @JvmField val mangaBookPopup = R.menu.manga_book_popup
}

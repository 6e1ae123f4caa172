package com.evsatia.module_manga

import com.evsatia.roamboxpro.R

/** R drawables used by MangaBookActivity. */
object CommonDrawables {
    @JvmField val navIconOnImage = R.drawable.nav_icon_on_image
    @JvmField val navIconOnWhite = R.drawable.nav_icon_on_white
}

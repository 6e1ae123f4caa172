package com.evsatia.module_gallery

import com.evsatia.roamboxpro.R

/** R drawables used by GalleryFragment. */
object DrawableRes {
    @JvmField val ic_category_dark = R.drawable.ic_category_dark
    @JvmField val ic_category_light = R.drawable.ic_category_light
}

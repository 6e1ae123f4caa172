package com.evsatia.module_gallery

import com.evsatia.roamboxpro.R

/** R view ids used by GalleryFragment. */
object IdRes {
    @JvmField val tv_tab_title = R.id.tv_tab_title
}

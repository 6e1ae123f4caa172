package com.evsatia.module_gallery

import com.evsatia.roamboxpro.R

/** R layouts used by GalleryFragment. */
object LayoutRes {
    @JvmField val fragment_gallery = R.layout.fragment_gallery
    @JvmField val item_gallery_tab = R.layout.item_gallery_tab
}

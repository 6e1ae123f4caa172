package app.core.gallery

import com.evsatia.roamboxpro.R

/** R colours used by GalleryPreviewActivity. */
object ColorRes {
    @JvmField val base_transparent = R.color.base_transparent
}

package app.core.gallery

import com.evsatia.roamboxpro.R

/** R layouts used by GalleryPreviewActivity. */
object LayoutRes {
    @JvmField val activity_gallery_preview = R.layout.activity_gallery_preview
}

package app.core.gallery

import com.evsatia.roamboxpro.R

/** R drawables used by GalleryPreviewActivity. */
object DrawableRes {
    @JvmField val icon_share_on_black = R.drawable.icon_share_on_black
}

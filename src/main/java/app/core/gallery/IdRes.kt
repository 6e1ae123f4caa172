package app.core.gallery

import com.evsatia.roamboxpro.R

/** R view ids used by GalleryPreviewActivity. */
object IdRes {
    @JvmField val gallery_cl_menu = R.id.gallery_cl_menu
    @JvmField val gallery_img_zoom = R.id.gallery_img_zoom
    @JvmField val gallery_layout_loading_tips = R.id.gallery_layout_loading_tips
    @JvmField val gallery_preview_view_container = R.id.gallery_preview_view_container
    @JvmField val gallery_rv_thumbnail = R.id.gallery_rv_thumbnail
    @JvmField val gallery_simg_content = R.id.gallery_simg_content
    @JvmField val gallery_snb_top_title_bar = R.id.gallery_snb_top_title_bar
    @JvmField val gallery_vp2_zoom_view = R.id.gallery_vp2_zoom_view
}

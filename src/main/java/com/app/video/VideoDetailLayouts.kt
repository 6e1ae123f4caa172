package com.app.video

import com.evsatia.roamboxpro.R

/** R layouts and the menu used by VideoDetailActivity. */
object VideoDetailLayouts {
    @JvmField val activityVideoDetail = R.layout.activity_video_detail
    @JvmField val detailPopup = R.menu.video_detail_popup
}

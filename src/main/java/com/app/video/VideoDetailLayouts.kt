package com.app.video

import com.evsatia.roamboxpro.R

/** R layouts used by VideoDetailActivity. */
object VideoDetailLayouts {
    @JvmField val activityVideoDetail = R.layout.activity_video_detail
}

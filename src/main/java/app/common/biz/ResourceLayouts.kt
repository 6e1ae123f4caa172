package app.common.biz

import com.evsatia.roamboxpro.R

/** R layouts used by RoamRvBotReadingView, RoamTabLayout. */
object ResourceLayouts {
    @JvmField val gradientV1 = R.layout.gradient_v1
    @JvmField val readingView = R.layout.reading_view
}

package app.me

import com.evsatia.roamboxpro.R

/** R colours used by FeedbackAdapter, LinkedActivity, ReportActivity. */
object ColorResources {
    @JvmField val COLOR_PENDING = R.color.COLOR_PENDING
    @JvmField val COLOR_REPLIED = R.color.COLOR_REPLIED
    @JvmField val color_linked_text = R.color.color_linked_text
    @JvmField val color_title_right_text = R.color.color_title_right_text
    @JvmField val text_unselected = R.color.text_unselected
}

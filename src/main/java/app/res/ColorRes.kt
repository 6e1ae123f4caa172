package app.res

import com.evsatia.roamboxpro.R

/** R colours used by TaskListAdapter. */
object ColorRes {
    @JvmField val colorTextDisabled = R.color.colorTextDisabled
    @JvmField val colorTextEnabled = R.color.colorTextEnabled
}

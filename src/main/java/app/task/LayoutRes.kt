package app.task

import com.evsatia.roamboxpro.R

/** R layouts used by TaskRewardPopup. */
object LayoutRes {
    @JvmField val task_item_extra_bonus = R.layout.task_item_extra_bonus
    @JvmField val task_popup_window = R.layout.task_popup_window
}

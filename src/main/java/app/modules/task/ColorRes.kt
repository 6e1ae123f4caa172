package app.modules.task

import com.evsatia.roamboxpro.R

/** R drawables used by InviteTaskActivity. */
object ColorRes {
    @JvmField val tipBgNormal = R.drawable.tip_bg_normal
    @JvmField val tipBgSelected = R.drawable.tip_bg_selected
}

package app.modules.task

import com.evsatia.roamboxpro.R

/** R drawables used by InviteTaskActivity. */
object TaskConfig {
    @JvmField val inviteIcon = R.drawable.invite_icon
}

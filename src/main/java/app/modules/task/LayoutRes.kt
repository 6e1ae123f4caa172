package app.modules.task

import com.evsatia.roamboxpro.R

/** R layouts used by InviteTaskActivity. */
object LayoutRes {
    @JvmField val activityInvite = R.layout.activity_invite
    @JvmField val inviteRecordItem = R.layout.invite_record_item
}

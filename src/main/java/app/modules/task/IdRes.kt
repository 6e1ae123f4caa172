package app.modules.task

import com.evsatia.roamboxpro.R

/** R view ids used by InviteTaskActivity. */
object IdRes {
    @JvmField val clLink = R.id.clLink
    @JvmField val clShare = R.id.clShare
    @JvmField val inviteRulesContainer = R.id.inviteRulesContainer
    @JvmField val ivBack = R.id.ivBack
    @JvmField val loadingView = R.id.loadingView
    @JvmField val rvInvitedRecord = R.id.rvInvitedRecord
    @JvmField val tvDrawable = R.id.tvDrawable
    @JvmField val tvInvitationRules = R.id.tvInvitationRules
    @JvmField val tvInviteFriends = R.id.tvInviteFriends
    @JvmField val tvInviteJoin = R.id.tvInviteJoin
    @JvmField val tvInvitedUser = R.id.tvInvitedUser
    @JvmField val tvLink = R.id.tvLink
    @JvmField val tvPointsDes = R.id.tvPointsDes
    @JvmField val tvPointsReward = R.id.tvPointsReward
    @JvmField val tvPointsValue = R.id.tvPointsValue
    @JvmField val tvRewardDetails = R.id.tvRewardDetails
    @JvmField val tvSeeMore = R.id.tvSeeMore
    @JvmField val tvShare = R.id.tvShare
    @JvmField val tvTitle = R.id.tvTitle
}

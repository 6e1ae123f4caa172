package app.res

import com.evsatia.roamboxpro.R

/** R view ids used by ExtraBonusAdapter, InviteRewardAdapter, TaskListAdapter. */
object IdRes {
    @JvmField val bonusAmount = R.id.bonusAmount
    @JvmField val bonusIcon = R.id.bonusIcon
    @JvmField val bonusName = R.id.bonusName
    @JvmField val rewardDetailReward = R.id.rewardDetailReward
    @JvmField val rewardDetailUsername = R.id.rewardDetailUsername
    @JvmField val taskAction = R.id.ll_quest_reward
    @JvmField val taskDesc = R.id.taskDesc
    @JvmField val taskProgress = R.id.taskProgress
    @JvmField val taskRewardDetailId = R.id.taskRewardDetailId
    @JvmField val taskRewardIcon = R.id.taskRewardIcon
    @JvmField val taskTypeIcon = R.id.taskTypeIcon
}

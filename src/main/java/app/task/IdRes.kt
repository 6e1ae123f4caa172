package app.task

import com.evsatia.roamboxpro.R

/** R view ids used by TaskRewardPopup. */
object IdRes {
    @JvmField val task_pw_rv = R.id.task_pw_rv
    @JvmField val task_pw_tv_Bonus = R.id.task_pw_tv_Bonus
    @JvmField val task_pw_tv_Bonus_icon = R.id.task_pw_tv_Bonus_icon
    @JvmField val task_pw_tv_day = R.id.task_pw_tv_day
    @JvmField val task_pw_tv_rule1 = R.id.task_pw_tv_rule1
    @JvmField val task_pw_tv_rule2 = R.id.task_pw_tv_rule2
    @JvmField val task_pw_tv_rule3 = R.id.task_pw_tv_rule3
    @JvmField val task_pw_tv_rule4 = R.id.task_pw_tv_rule4
    @JvmField val task_pw_tv_title = R.id.task_pw_tv_title
}

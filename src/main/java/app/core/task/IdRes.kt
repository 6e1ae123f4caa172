package app.core.task

import com.evsatia.roamboxpro.R

/** R view ids used by DailyFragment. */
object IdRes {
    @JvmField val taskAction = R.id.ll_quest_reward
}

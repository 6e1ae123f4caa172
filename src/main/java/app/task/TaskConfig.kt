package app.task

import com.evsatia.roamboxpro.R

/** R drawables used by TaskRepository. */
object TaskConfig {
    @JvmField val rewardIcon = R.drawable.reward_icon
}

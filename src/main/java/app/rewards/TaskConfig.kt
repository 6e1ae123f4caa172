package app.rewards

import com.evsatia.roamboxpro.R

/** R drawables used by TaskManager, InviteRepository. */
object TaskConfig {
    @JvmField val INVITE_REWARD = R.drawable.invite_reward
    @JvmField val TASK_ICON_DEFAULT = R.drawable.task_icon_default
    @JvmField val TASK_IMAGE_DEFAULT = R.drawable.task_image_default
}

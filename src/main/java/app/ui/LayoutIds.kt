package app.ui

import com.evsatia.roamboxpro.R

/** R layouts used by RewardDialogHelper. */
object LayoutIds {
    @JvmField val rewardDialog = R.layout.reward_dialog
}

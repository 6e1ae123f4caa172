package app.res

import com.evsatia.roamboxpro.R

/** R drawables used by TaskListAdapter. */
object DrawableRes {
    @JvmField val bgButtonDisabled = R.drawable.bg_button_disabled
    @JvmField val bgButtonEnabled = R.drawable.bg_button_enabled
    @JvmField val bgButtonPrimary = R.drawable.bg_button_primary
}

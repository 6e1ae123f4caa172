package app.platform.base.util.view

import android.app.Activity
import app.ui.dialog.InvitationPresenter

/** The screens' status-bar style, for pages that set it without BaseActivity.barColor. */
object StatusBarStyle {
    private val style = InvitationPresenter()

    fun setup(activity: Activity) = style.applyTo(activity)
}

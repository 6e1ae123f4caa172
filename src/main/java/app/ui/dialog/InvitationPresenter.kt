package app.ui.dialog

import android.app.Activity
import android.os.Build
import android.view.View
import app.util2.StatusBarUtil

/**
 * The screens' status-bar style (BaseActivity.barColor): a transparent bar over the page, whose
 * top views add the bar height as padding, with dark icons over light pages and light icons over
 * pictures.
 */
class InvitationPresenter {

    /** Transparent bar with dark icons. */
    fun applyTo(activity: Activity) {
        StatusBarUtil.setTransparentStatusBar(activity)
        setIconsDark(activity, true)
    }

    fun attach(activity: Activity) = applyTo(activity)

    fun setup(activity: Activity) = applyTo(activity)

    fun init(activity: Activity) = applyTo(activity)

    fun bind(activity: Activity) = applyTo(activity)

    fun setStatusBarDarkFont(activity: Activity) = applyTo(activity)

    fun setStatusBarOverWhite(activity: Activity) = applyTo(activity)

    /** Transparent bar with light icons, for a picture under the bar. */
    fun setStatusBarOverImage(activity: Activity) {
        StatusBarUtil.setTransparentStatusBar(activity)
        setIconsDark(activity, false)
    }

    private fun setIconsDark(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

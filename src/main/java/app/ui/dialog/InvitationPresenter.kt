package app.ui.dialog

import android.app.Activity
import androidx.core.view.WindowCompat
import app.util2.StatusBarUtil

/**
 * 状态栏样式 (BaseActivity.barColor): a transparent status bar that the page draws under, with
 * dark icons over light pages and light icons over images or dark overlays.
 */
class InvitationPresenter {

    /** Transparent bar with dark icons, the style of the ordinary white pages. */
    fun applyTo(activity: Activity) {
        StatusBarUtil.setTransparentStatusBar(activity)
        setLightStyle(activity)
    }

    fun attachTo(activity: Activity) = applyTo(activity)
    fun attach(activity: Activity) = applyTo(activity)
    fun init(activity: Activity) = applyTo(activity)
    fun setup(activity: Activity) = applyTo(activity)
    fun bind(activity: Activity) = applyTo(activity)

    /** Dark icons, for a light (white) bar background. */
    fun setLightStyle(activity: Activity) = setDarkIcons(activity, true)
    fun setStatusBarOverWhite(activity: Activity) = setLightStyle(activity)
    fun setStatusBarDarkFont(activity: Activity) = setLightStyle(activity)

    /** Light icons, for a bar over an image or a dark overlay. */
    fun setDarkStyle(activity: Activity) = setDarkIcons(activity, false)
    fun setStatusBarOverImage(activity: Activity) = setDarkStyle(activity)

    private fun setDarkIcons(activity: Activity, dark: Boolean) {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = dark
    }
}

/*
 * Moves a view's content below the status bar by adding the bar height to its top padding, then
 * grows the view's height to match. A fixed height grows at once; a height known only after layout
 * is read in a posted runnable and set to the measured height plus the bar. Calling this twice
 * adds the bar height twice.
 */
package app.ui.statusbar

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar

/**
 * 给 View 的顶部增加状态栏高度的 Padding 间距
 */
fun addStatusBarTopPadding(view: View) {
    val statusBarHeight = getStatusBarHeight(view.context)
    view.setPadding(
        view.paddingLeft, view.paddingTop + statusBarHeight,
        view.paddingRight, view.paddingBottom
    )

    val layoutParams = view.layoutParams

    if (view is Toolbar) {
        // -2 is WRAP_CONTENT and -1 MATCH_PARENT; a Toolbar gets a fixed height in both cases.
        // Example: a 56px wrap toolbar with a 24px bar ends up 80px tall.
        if (layoutParams.height == -2 || layoutParams.height == -1) {
            view.post(Runnable {
                val lp = layoutParams
                lp.height = view.getHeight() + statusBarHeight
                view.setLayoutParams(lp)
            })
        } else {
            layoutParams.height += statusBarHeight
            view.setLayoutParams(layoutParams)
        }
    } else {
        // A wrap-content view already grows with its larger padding, so only its padding changes.
        if (layoutParams.height == -2) return
        if (layoutParams.height == -1) {
            view.post(Runnable {
                val lp = layoutParams
                lp.height = view.getHeight() + statusBarHeight
                view.setLayoutParams(lp)
            })
        } else {
            layoutParams.height += statusBarHeight
            view.setLayoutParams(layoutParams)
        }
    }
}

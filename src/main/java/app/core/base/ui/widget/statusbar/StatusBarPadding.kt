package app.core.base.ui.widget.statusbar

import android.view.View

/** Adds the status bar height above the view: app.ui.statusbar.addStatusBarTopPadding. */
fun View.addStatusBarTopPadding() = app.ui.statusbar.addStatusBarTopPadding(this)

@JvmName("addStatusBarTopPaddingTo")
fun addStatusBarTopPadding(view: View) = app.ui.statusbar.addStatusBarTopPadding(view)

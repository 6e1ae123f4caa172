package app.core.biz.ui.system.statusbar

import android.view.View

/** Adds the status bar height above the view: app.ui.statusbar.addStatusBarTopPadding. */
fun View.addStatusBarTopPadding() = app.ui.statusbar.addStatusBarTopPadding(this)

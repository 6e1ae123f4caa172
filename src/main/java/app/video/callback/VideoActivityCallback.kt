/*
 * Declares the hooks an Activity reports events through: screen mode, tab selection and
 * reselection, back press, and play or download requests.
 */
package app.video.callback

import android.app.Activity
import app.module.Module

interface VideoActivityCallback : Module {
    fun onScreenModeChanged(activity: Activity, isFullScreen: Boolean)
    fun onTabSelected(activity: Activity, position: Int)
    fun onTabReselected(activity: Activity, position: Int)
    /**
     * Play and download requests name an episode by content id plus index.
     */
    fun onPlayRequested(activity: Activity, contentId: String, episodeIdx: Int)
    fun onBackPressed(activity: Activity)
    fun onDownloadRequested(activity: Activity, contentId: String, episodeIdx: Int)
}

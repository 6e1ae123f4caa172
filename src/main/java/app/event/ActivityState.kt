package app.event

import com.adjust.sdk.Adjust

/** Tells the attribution SDK when a page of the app goes to the background or comes back. */
object ActivityState {
    fun onPaused() = Adjust.onPause()

    fun onResumed() = Adjust.onResume()
}

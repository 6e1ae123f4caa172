package app.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Watches the window of [view] on each layout pass and reports whether the soft keyboard covers
 * more than a fifth of the screen.
 */
class KeyboardVisibilityListener(private val view: View, private val callback: Callback) :
    ViewTreeObserver.OnGlobalLayoutListener {

    interface Callback {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }

    /** The same two callbacks, for screens that register several fields at once. */
    interface Listener : Callback

    override fun onGlobalLayout() {
        val visible = Rect()
        view.getWindowVisibleDisplayFrame(visible)
        val screenHeight = view.rootView.height
        val covered = screenHeight - visible.bottom
        if (covered > screenHeight / 5) {
            callback.onKeyboardShown()
        } else {
            callback.onKeyboardHidden()
        }
    }

    /** Registers one listener per field. */
    class Registry {
        fun register(listener: Listener, views: List<TextView>) {
            for (v in views) {
                v.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(v, listener))
            }
        }
    }

    companion object {
        private val registry = Registry()

        @JvmStatic
        fun getInstance(): Registry = registry
    }
}

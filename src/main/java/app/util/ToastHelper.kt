/*
 * Shows a short toast built from a custom inflated layout whose text view receives the message,
 * anchored near the bottom of the screen; show is a shorter alias for showToast.
 */
package app.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import app.biz.library.R

object ToastHelper {

    fun showToast(context: Context, toastText: String) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.biz_toast, null)

        val textView = view.findViewById<TextView>(R.id.biz_toast_tv_toastText)
        textView.text = toastText

        val toast = Toast(context)
        // The window manager supplies the display height for the vertical offset, so a 1920-pixel
        // display lifts the toast by 128 pixels.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Bottom of the screen, lifted by a fifteenth of the display height
        toast.setGravity(Gravity.BOTTOM, 0, wm.defaultDisplay.height / 15)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
    }

    fun show(context: Context, toastText: String) = showToast(context, toastText)
}

package app.util

import android.app.Application
import android.content.Context
import android.util.TypedValue

/** Display sizes: dp to pixels, and the screen width of the application set up at start. */
object DensityUtils {

    private var app: Application? = null

    @JvmStatic
    fun setup(application: Application) {
        app = application
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        ).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    /** Width in pixels; 0 until [setup] has run. */
    @JvmStatic
    fun getScreenWidth(): Int = app?.resources?.displayMetrics?.widthPixels ?: 0
}

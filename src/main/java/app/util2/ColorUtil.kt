/*
 * Mixes two colors channel by channel by linear interpolation, with or without alpha.
 */
package app.util2

import android.graphics.Color
import kotlin.math.floor

object ColorUtil {
    fun blendArgb(startColor: Int, endColor: Int, ratio: Float): Int {
        // Each channel is start*(1-ratio) + end*ratio, floored. Ratio 0 gives the start color and
        // 1 the end color, and red 0 to 255 at 0.5 gives 127.
        val alpha = floor(Color.alpha(startColor) * (1 - ratio) + Color.alpha(endColor) * ratio).toInt()
        val red = floor(Color.red(startColor) * (1 - ratio) + Color.red(endColor) * ratio).toInt()
        val green = floor(Color.green(startColor) * (1 - ratio) + Color.green(endColor) * ratio).toInt()
        val blue = floor(Color.blue(startColor) * (1 - ratio) + Color.blue(endColor) * ratio).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    fun blendRgb(startColor: Int, endColor: Int, ratio: Float): Int {
        val red = floor(Color.red(startColor) * (1 - ratio) + Color.red(endColor) * ratio).toInt()
        val green = floor(Color.green(startColor) * (1 - ratio) + Color.green(endColor) * ratio).toInt()
        val blue = floor(Color.blue(startColor) * (1 - ratio) + Color.blue(endColor) * ratio).toInt()
        // Color.rgb sets alpha to 255, so the result is always opaque whatever alpha the inputs
        // carry.
        return Color.rgb(red, green, blue)
    }
}

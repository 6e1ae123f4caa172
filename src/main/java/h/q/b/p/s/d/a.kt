package h.q.b.p.s.d

import androidx.core.graphics.ColorUtils

/** Colour blending for the tab bar while the pager scrolls. */
object a {
    fun blendColors(from: Int, to: Int, ratio: Float): Int = ColorUtils.blendARGB(from, to, ratio.coerceIn(0f, 1f))

    fun blendTextColors(from: Int, to: Int, ratio: Float): Int = ColorUtils.blendARGB(from, to, ratio.coerceIn(0f, 1f))
}

package com.evsatia.module_manga.pcywbutil.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.zalratec.manga.data.download.DownloadItem

/**
 * Lays a language package's text blocks over a page: each block's rectangle (in picture pixels)
 * is scaled to the view's size and covered by its translated text.
 */
open class TextCoverLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun showTextCover(viewWidth: Int, viewHeight: Int, picWidth: Int, picHeight: Int, list: List<DownloadItem>?) {
        removeAllViews()
        if (list.isNullOrEmpty() || picWidth <= 0 || picHeight <= 0) return
        val sx = viewWidth.toFloat() / picWidth
        val sy = viewHeight.toFloat() / picHeight
        for (item in list) {
            val text = TextView(context)
            text.text = item.text
            text.gravity = Gravity.CENTER
            text.setBackgroundColor(Color.WHITE)
            text.setTextColor(Color.BLACK)
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (item.height * sy / 3f).coerceAtLeast(8f))
            val lp = LayoutParams((item.width * sx).toInt(), (item.height * sy).toInt())
            lp.leftMargin = (item.x * sx).toInt()
            lp.topMargin = (item.y * sy).toInt()
            addView(text, lp)
        }
    }
}

package com.evsatia.module_manga.pcywbutil.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zalratec.manga.data.mask.entity.PrivacyMaskItem

/**
 * Covers the masked rectangles of a page (in picture pixels, scaled to the view) with a mosaic of
 * grey cells. A tap on the view reports to the mosaic click listener.
 */
open class MosaicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        /** Cell size of the mosaic, from the screen density. */
        private var cellSize = 12f

        @JvmStatic
        fun initResources(resources: Resources) {
            cellSize = 8f * resources.displayMetrics.density
        }
    }

    private val rects = mutableListOf<RectF>()
    private val paint = Paint()

    fun showMosaic(viewWidth: Int, viewHeight: Int, picWidth: Int, picHeight: Int, list: List<PrivacyMaskItem>) {
        rects.clear()
        if (picWidth > 0 && picHeight > 0) {
            val sx = viewWidth.toFloat() / picWidth
            val sy = viewHeight.toFloat() / picHeight
            for (m in list) rects.add(RectF(m.x * sx, m.y * sy, (m.x + m.width) * sx, (m.y + m.height) * sy))
        }
        invalidate()
    }

    fun setOnMosaicClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (r in rects) {
            var y = r.top
            var row = 0
            while (y < r.bottom) {
                var x = r.left
                var col = 0
                while (x < r.right) {
                    paint.color = if ((row + col) % 2 == 0) Color.GRAY else Color.DKGRAY
                    canvas.drawRect(x, y, minOf(x + cellSize, r.right), minOf(y + cellSize, r.bottom), paint)
                    x += cellSize
                    col++
                }
                y += cellSize
                row++
            }
        }
    }
}

/*
 * Draws a filled, anti-aliased triangle pointing downwards and centred horizontally in the view.
 * onSizeChanged works out its size and horizontal offset from the view's dimensions and rebuilds
 * the path, and dispatchDraw moves the canvas by that offset before filling the path. The path is
 * only created by onSizeChanged, so drawing depends on a size change having happened first.
 */
package com.evsatia.services_wallet.ui.payguide.v2.triangle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import com.evsatia.services_wallet.R

class TriangleView(context: Context?, attr: AttributeSet?) : View(context, attr) {

    private var paint: Paint? = null
    private var path: Path? = null
    private var triangleWidth: Int = 0
    private var triangleHeight: Int = 0
    private var offsetX = 0

    init {
        initPaint()
    }

    private fun getScreenWidth(): Int {
        val w = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        w.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    private fun initPaint() {
        this.paint = Paint()
        paint!!.color = resources.getColor(R.color.wallet_triangle)
        paint!!.isAntiAlias = true
        paint!!.style = Paint.Style.FILL
    }

    private fun buildPath() {

        path = Path()
        path!!.apply {
            moveTo(0f, 0f)
            lineTo(triangleWidth.toFloat(), 0f)
            // The two top corners span the full triangle width along y = 0, and the apex sits at
            // half that width on the bottom edge.
            lineTo((triangleWidth / 2).toFloat(), triangleHeight.toFloat())
            close()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas.translate(offsetX.toFloat(), 0f)
        canvas.drawPath(path!!, paint!!)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Integer division: a 400-pixel-wide view gives a triangle 40 wide and offsetX = 200 - 20
        // = 180, so it spans 180 to 220 around the centre at 200.
        triangleWidth = w / 10
        triangleHeight = h
        offsetX = (w / 2) - (triangleWidth / 2)
        buildPath()
    }
}

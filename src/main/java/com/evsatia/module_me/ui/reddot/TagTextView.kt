package com.evsatia.module_me.ui.reddot

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that draws a small tag (a text on a round background) at its top-right corner, e.g. a
 * red dot for unread items. An empty tag text draws nothing.
 */
class TagTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var tagText: String = ""
        private set
    private val tagTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val tagBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    fun setTagText(text: String) {
        tagText = text
        invalidate()
    }

    fun setTagTextColor(color: Int) {
        tagTextPaint.color = color
        invalidate()
    }

    fun setTagBgColor(color: Int) {
        tagBgPaint.color = color
        invalidate()
    }

    fun setTagTextSize(size: Int) = setTagTextSize(size.toFloat())

    fun setTagTextSize(size: Float) {
        tagTextPaint.textSize = size
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (tagText.isEmpty()) return
        val textWidth = tagTextPaint.measureText(tagText)
        val radius = maxOf(textWidth, tagTextPaint.textSize) / 2 + paddingRight / 4f
        val cx = width - radius
        canvas.drawCircle(cx, radius, radius, tagBgPaint)
        canvas.drawText(tagText, cx - textWidth / 2, radius + tagTextPaint.textSize / 3, tagTextPaint)
    }
}

package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ImageLoader

/** The creator row of a detail page: the author's avatar and name. */
class RBCreatorInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val avatarView = ImageView(context)
    private val nameView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (32 * resources.displayMetrics.density).toInt()
        addView(avatarView, LayoutParams(size, size))
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = size / 4
        })
    }

    fun setCreatorInfo(avatarUrl: String, name: String) {
        ImageLoader.loadUrl(avatarView, avatarUrl, false)
        nameView.text = name
    }
}

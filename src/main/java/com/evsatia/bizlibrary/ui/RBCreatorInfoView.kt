package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ImageLoader

/**
 * 作者信息: the creator's avatar and name under a book's or video's description.
 */
class RBCreatorInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val avatar = ImageView(context)
    private val name = TextView(context)

    init {
        orientation = HORIZONTAL
        val size = (32 * resources.displayMetrics.density).toInt()
        addView(avatar, LayoutParams(size, size))
        addView(name)
    }

    fun setCreatorInfo(url: String, name: String) {
        this.name.text = name
        ImageLoader.loadUrl(avatar, url)
    }
}

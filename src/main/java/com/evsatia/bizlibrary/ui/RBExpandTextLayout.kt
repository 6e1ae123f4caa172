package com.evsatia.bizlibrary.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/** A description that shows a few lines and opens to its full length on a tap. */
class RBExpandTextLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val textView = TextView(context)
    private var expanded = false

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        collapse()
        textView.setOnClickListener { if (expanded) collapse() else expand() }
    }

    fun setContent(text: String) {
        textView.text = text
    }

    fun getContent(): CharSequence = textView.text

    fun expand() {
        expanded = true
        textView.maxLines = Int.MAX_VALUE
        textView.ellipsize = null
    }

    fun collapse() {
        expanded = false
        textView.maxLines = COLLAPSED_LINES
        textView.ellipsize = TextUtils.TruncateAt.END
    }

    private companion object {
        const val COLLAPSED_LINES = 3
    }
}

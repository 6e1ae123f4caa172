/*
 * A text view that shows a red asterisk in front of whatever text it is given.
 */
package com.evsatia.module_me.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class RedStarTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Every setText call goes through here, including one from an XML text attribute, so passing
     * getText() back in adds a second star. Only the star is colored, because the span runs from 0
     * to the star's length of 1.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        val star = "*"
        val styledText = SpannableString(star+text)
        styledText.setSpan(ForegroundColorSpan(Color.RED), 0, star.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        super.setText(styledText, type)
    }
}

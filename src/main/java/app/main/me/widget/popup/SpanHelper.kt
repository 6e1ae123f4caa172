package app.main.me.widget.popup

import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan

/** The look of links in the creator centre's texts: link colour, no underline. */
object SpanHelper {

    /** Replaces each URLSpan of [text] with one that draws without an underline. */
    fun applyLinkStyle(text: Spannable) {
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(PlainLinkSpan(span.url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private class PlainLinkSpan(url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}

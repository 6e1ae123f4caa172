package app.main.biz.util

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.MotionEvent
import android.widget.TextView

/**
 * Turns the links in text views into tappable spans ([bind] takes a Linkify mask, e.g.
 * Linkify.EMAIL_ADDRESSES = 2) and reports each tap to the [Listener]; a tap the listener does not
 * handle opens the link as a plain URLSpan would.
 */
class LinkSpanHelper private constructor() : LinkMovementMethod() {

    interface Listener {
        /** Returns true when the tap on [url] is handled. */
        fun onLinkClick(textView: TextView, url: String): Boolean
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?): LinkSpanHelper {
        this.listener = listener
        return this
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)
        val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            ?: return super.onTouchEvent(widget, buffer, event)
        if (listener?.onLinkClick(widget, span.url) != true) span.onClick(widget)
        return true
    }

    companion object {
        @JvmStatic
        fun bind(linkifyMask: Int, vararg textViews: TextView): LinkSpanHelper {
            val helper = LinkSpanHelper()
            for (textView in textViews) {
                Linkify.addLinks(textView, linkifyMask)
                textView.movementMethod = helper
            }
            return helper
        }
    }
}

package app.main.biz.util

import android.widget.TextView
import me.saket.bettermovementmethod.BetterLinkMovementMethod

/**
 * Makes the links in text views tappable ([bind] takes a Linkify mask, e.g. Linkify.EMAIL_ADDRESSES = 2) through
 * BetterLinkMovementMethod and reports each tap to the [Listener]; a tap it does not handle opens the link.
 */
class LinkSpanHelper private constructor(private val method: BetterLinkMovementMethod) {

    interface Listener {
        /** Returns true when the tap on [url] is handled. */
        fun onLinkClick(textView: TextView, url: String): Boolean
    }

    fun setListener(listener: Listener?): LinkSpanHelper {
        method.setOnLinkClickListener(listener?.let { BetterLinkMovementMethod.OnLinkClickListener(it::onLinkClick) })
        return this
    }

    companion object {
        @JvmStatic
        fun bind(linkifyMask: Int, vararg textViews: TextView): LinkSpanHelper =
            LinkSpanHelper(BetterLinkMovementMethod.linkify(linkifyMask, *textViews))
    }
}

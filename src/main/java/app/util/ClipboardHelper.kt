package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView

/** Copies text to the system clipboard. */
object ClipboardHelper {

    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /** Copies what the view shows. */
    @JvmStatic
    fun copyTextView(context: Context, view: TextView) {
        copyToClipboard(context, view.text.toString())
    }
}

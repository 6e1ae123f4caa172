package app.core.base.dialog.notice

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import app.data.Notice

/**
 * Shows the start-up notices one after another: each notice's header as title and its body as
 * text; the button moves to the next notice and closes the dialog after the last one.
 */
class NoticeDialog(context: Context, private val notices: List<Notice>) : AlertDialog(context) {

    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> }
        super.onCreate(savedInstanceState)
        showNotice()
        getButton(BUTTON_POSITIVE).setOnClickListener {
            index++
            if (index < notices.size) showNotice() else dismiss()
        }
    }

    private fun showNotice() {
        val notice = notices[index]
        setTitle(notice.header)
        setMessage(notice.body)
    }
}

package app.util

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView

/**
 * Enables a screen's action only while its fields hold text. [bind] watches a group of fields;
 * the (EditText, Callback) form checks one field on each layout pass.
 */
class EditTextWatcher private constructor() : ViewTreeObserver.OnGlobalLayoutListener {

    private var field: EditText? = null
    private var callback: Callback? = null

    constructor(field: EditText, callback: Callback) : this() {
        this.field = field
        this.callback = callback
    }

    interface Listener {
        fun setEnabled(enabled: Boolean)
    }

    interface Callback {
        fun setEnabled(enabled: Boolean)
    }

    /** Each change in any of [views] tells [listener] whether every one of them is filled. */
    fun bind(listener: Listener, views: List<TextView>) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                listener.setEnabled(views.all { it.text.isNotEmpty() })
            }
        }
        for (v in views) {
            v.addTextChangedListener(watcher)
        }
    }

    override fun onGlobalLayout() {
        val f = field ?: return
        callback?.setEnabled(f.text.isNotEmpty())
    }

    companion object {
        @JvmField
        val lazyInstance = EditTextWatcher()

        @JvmStatic
        fun getLazyInstance(): EditTextWatcher = lazyInstance
    }
}

/*
 * Wraps AppCompatDialog with a showing flag, so repeated show, dismiss or cancel calls reach the
 * framework only when they change that state.
 */
package app.ui.dialog2

import android.content.Context
import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import app.DialogDefaults

open class BaseDialog(
    context: Context, @StyleRes themeResId: Int = DialogDefaults.defaultTheme
) :
    AppCompatDialog(context, themeResId) {
    @JvmField
    var showing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun isDialogShowing(): Boolean {
        return showing
    }

    override fun dismiss() {
        // A dialog not opened through show is never dismissed here, because only show sets the
        // flag.
        if (!showing) return
        super.dismiss()
        showing = false
    }

    override fun show() {
        if (showing) return
        super.show()
        showing = true
    }

    override fun cancel() {
        if (!showing) return
        super.cancel()
        showing = false
    }
}

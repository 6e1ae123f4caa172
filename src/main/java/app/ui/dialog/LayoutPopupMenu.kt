package app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import f.b.q.m0

/**
 * Popup menu that inflates the given menu layout into itself.
 */
class LayoutPopupMenu(context: Context, anchor: View, private var layoutId: Int) : m0(context, anchor, Gravity.RIGHT) {
    /**
     * The layout is inflated into the menu when it is built, so the items exist before it is
     * shown.
     */
    init {
        b().inflate(layoutId, a())
    }

}

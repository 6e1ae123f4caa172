package app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu

/**
 * Popup menu that inflates the given menu layout into itself.
 */
class LayoutPopupMenu(context: Context, anchor: View, private var layoutId: Int) : PopupMenu(context, anchor, Gravity.RIGHT) {
    /**
     * The layout is inflated into the menu when it is built, so the items exist before it is
     * shown.
     */
    init {
        menuInflater.inflate(layoutId, menu)
    }

}

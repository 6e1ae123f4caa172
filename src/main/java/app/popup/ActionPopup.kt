/*
 * Builds a PopupMenu filled from R.menu.action_popup at construction; a null context or anchor
 * throws at once because of the !! conversions.
 */
package app.popup

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.R

class ActionPopup(context: Context?,  anchor: View?): PopupMenu(context!!, anchor!!) {
    init {
        val inflater = menuInflater
        inflater.inflate(R.menu.action_popup, menu)
    }

}

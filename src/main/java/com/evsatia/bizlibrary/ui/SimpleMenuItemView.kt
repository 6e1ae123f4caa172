/*
 * Inflates a simple menu item layout into itself and exposes its icon and title views for callers
 * to fill; it keeps no state and sets no content itself.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsatia.bizlibrary.R

class SimpleMenuItemView : FrameLayout {
    private val coreView: View
    val icon: ImageView
    val text: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With attachToRoot true the call returns this view, so the lookups search the newly added
        // children.
        coreView = LayoutInflater.from(context).inflate(R.layout.rblibrary_simple_menu_item_layout, this, true)
        icon = coreView.findViewById(R.id.rblibrary_id_simple_menu_item_icon)
        text = coreView.findViewById(R.id.rblibrary_id_simple_menu_item_title)
    }
}

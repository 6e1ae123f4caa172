/*
 * A LinearLayout that always lays out its children left to right, even under a right-to-left
 * locale, because its direction is fixed when it is constructed.
 */
package com.evsatia.bizlibrary.ui.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class RBLTRLinearLayout(context: Context, attributeSet: AttributeSet?, defStyle: Int): LinearLayout(context, attributeSet, defStyle) {

    constructor(context: Context,attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }
}

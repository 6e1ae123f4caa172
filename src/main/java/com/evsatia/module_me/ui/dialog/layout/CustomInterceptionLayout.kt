/*
 * A ConstraintLayout that claims every touch in onInterceptTouchEvent while its flag is set, which
 * is the default. Its children then never receive touches, and the layout handles them itself.
 */
package com.evsatia.module_me.ui.dialog.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class CustomInterceptionLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    // When set, touch events are consumed here instead of reaching the children.
    private var interceptAllTouches: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (interceptAllTouches) true else super.onInterceptTouchEvent(ev)
    }

    /**
     * Passing false restores ConstraintLayout's normal interception.
     */
    fun setIsInterception(isInterception: Boolean) {
        interceptAllTouches = isInterception
    }
}

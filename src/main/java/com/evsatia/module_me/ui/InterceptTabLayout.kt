/*
 * A TabLayout whose normal touch handling can be switched off by a flag set from outside through
 * setIsIntercept.
 */
package com.evsatia.module_me.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout

class InterceptTabLayout : TabLayout {
    private var intercepting = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the flag is set, every event is consumed here and never reaches the tabs. The
        // parent is also told it may intercept again, since !intercepting is then false.
        if (!intercepting) {
            return super.dispatchTouchEvent(ev)
        }
        parent.requestDisallowInterceptTouchEvent(!intercepting)
        return true
    }

    fun setIsIntercept(isIntercept: Boolean) {
        intercepting = isIntercept
    }
}

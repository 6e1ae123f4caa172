/*
 * Extends NestedScrollView so that scrollTo calls are ignored while scrolling is switched off
 * through setScrollToEnable. Scrolling starts enabled.
 */
package com.evsatia.services_task.ui.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

class TaskNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    private var scrollEnabled = true

    override fun scrollTo(x: Int, y: Int) {
        if(scrollEnabled){
            super.scrollTo(x, y)
        }
    }

    fun setScrollToEnable(scrollable: Boolean){
        scrollEnabled = scrollable
    }
}

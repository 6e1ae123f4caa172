/*
 * Wraps a gradient-styled TabLayout together with a "more" image that forwards its clicks to a
 * callback set by the caller. Clicks pass through a rapid-click check before the callback runs,
 * and clickBound records whether bindShowCategory has been called.
 */
package com.evsatia.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import app.common.biz.ResourceIds
import app.common.biz.ResourceLayouts
import app.common.framework.util.view.click.ClickGuard

class RoamTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs), View.OnClickListener {
    private val inflatedView = LayoutInflater.from(context).inflate(ResourceLayouts.gradientV1, this, true)
    val tabLayoutParent: View = inflatedView
    /**
     * During construction this view has no parent yet, so rootView is this view itself and the
     * lookup searches the just-inflated children.
     */
    private val tabLayout = rootView.findViewById<TabLayout>(ResourceIds.commonTlGradientV1Tabs)
    val showCategory = rootView.findViewById<ImageView>(ResourceIds.commonImgGradientV1More)
    /**
     * Defaults to a no-op, so a click that arrives before bindShowCategory does nothing.
     */
    private var onShowCategory: () -> Unit = {}
    private var clickBound = false

    fun getTabLayout(): TabLayout {
        return tabLayout
    }

    /**
     * Only this method sets clickBound; calling bindClickListener directly attaches the listener
     * but leaves isClickBound false.
     */
    fun bindShowCategory(show: () -> Unit) {
        onShowCategory = show
        bindClickListener()
        clickBound = true
    }

    fun bindClickListener() {
        showCategory.setOnClickListener(this)
    }

    fun isClickBound(): Boolean {
        return clickBound
    }

    override fun onClick(v: View?) {
        // The click is dropped when ClickGuard.isRapidClick flags it with a 500 argument.
        if (ClickGuard.isRapidClick(v, 500)) {
            return
        }
        if (showCategory == v) {
            onShowCategory()
        }
    }
}

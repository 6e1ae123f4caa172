/*
 * Disables overscroll on a ViewPager2 by setting it on its first child, when that child is a
 * RecyclerView.
 */
package ui.viewpager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

object ViewPagerHelper {
    @Suppress("Unused")

    fun disableOverScroll(viewPager2: ViewPager2) {
        if (viewPager2.getChildAt(0) is RecyclerView) {
            val recyclerView = viewPager2.getChildAt(0)
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
    }
}

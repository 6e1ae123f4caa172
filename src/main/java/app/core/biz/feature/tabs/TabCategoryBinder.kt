package app.core.biz.feature.tabs

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.core.biz.DrawableRes
import app.core.biz.ViewIds
import com.google.android.material.tabs.TabLayout
import h.q.b.n.tabs.TabPagerStore

/**
 * Follows the pager's scroll with the tab bar: the bar's background and the tab titles blend from
 * the current tab's colours to the next one's (from [store]), and the category icon follows the
 * text colour. With adjustSlide the title size grows on the tab being reached.
 */
class TabCategoryBinder(
    private val tabLayoutParent: View,
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager2,
    private val adjustSlide: Boolean,
    private val iconChange: (Int) -> Unit,
    private val store: TabPagerStore,
) : ViewPager2.OnPageChangeCallback() {

    private var lastOffset = 0f

    fun attach() {
        viewPager.registerOnPageChangeCallback(this)
    }

    fun detach() {
        viewPager.unregisterOnPageChangeCallback(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val count = store.tabs.size
        if (position < 0 || position >= count) return
        val next = if (position + 1 < count) position + 1 else position
        val reverse = positionOffset < lastOffset
        lastOffset = positionOffset
        tabLayoutParent.setBackgroundColor(store.blendTabColors(position, next, positionOffset, false))
        val textColor = store.blendScrollColors(position, next, positionOffset, false)
        for (i in 0 until tabLayout.tabCount) {
            val title = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(ViewIds.tabText) ?: continue
            title.setTextColor(textColor)
            if (adjustSlide && (i == position || i == next) && i < count) {
                val (from, to) = store.computeAlphaPair(i, position, positionOffset, reverse)
                title.textSize = if (i == position) from else to
            }
        }
        iconChange(if (textColor != Color.WHITE) DrawableRes.categoryIconDark else DrawableRes.categoryIconLight)
    }
}

/*
 * Keeps per-tab color sets and checked flags for a pager's tab strip, and derives the colors and
 * sizes to draw while paging. Color lookups take a list index, which is the order the tabs were
 * added. Checked flags are keyed by the tab id string. A tab whose flag is true or was never set
 * uses its bgColor and textColor; only an explicit false switches it to the scroll colors.
 */
package h.q.b.n.tabs

import android.graphics.Color
import h.q.b.e_2
import h.q.b.p.s.d.a

class TabPagerStore {
    data class RoamTabPager2State(
        val position: Int,
        val tabId: String,
        val bgColor: Int,
        val textColor: Int,
        val scrollBgColor: Int,
        val scrollTextColor: Int,
    )

    private val tabRanges = mutableMapOf<String, Pair<Int, Int>>()
    private val tabChecked = mutableMapOf<String, Boolean>()
    val tabs = mutableListOf<RoamTabPager2State>()

    fun addTab(
        pos: Int,
        tabId: String,
        bgColor: Int,
        textColor: Int,
        scrollBgColor: Int,
        scrollTextColor: Int
    ) {
        tabs += RoamTabPager2State(pos, tabId, bgColor, textColor, scrollBgColor, scrollTextColor)
    }

    fun setTabRange(tabId: String, start: Int, end: Int) { tabRanges[tabId] = start to end }

    fun setTabChecked(tabId: String, checked: Boolean) { tabChecked[tabId] = checked }

    /**
     * Picks which of mapFraction(offset) and mapFraction(1 - offset) comes first. For offset 0.25
     * these are 16.5 and 19.5. The current page yields (16.5, 19.5), or (19.5, 16.5) when reverse;
     * other pages yield (16.5, 19.5) when reverse and (19.5, 16.5) otherwise.
     */
    fun computeAlphaPair(pos: Int, pagePosition: Int, offset: Float, reverse: Boolean): Pair<Float, Float> {
        return when {
            pos == pagePosition && reverse -> {
                val to = mapFraction(1 - offset)
                val from = mapFraction(offset)
                to to from
            }
            pos == pagePosition && !reverse -> {
                val from = mapFraction(offset)
                val to = mapFraction(1 - offset)
                from to to
            }
            pos != pagePosition && reverse -> {
                val from = mapFraction(offset)
                val to = mapFraction(1 - offset)
                from to to
            }
            else -> {
                val from = mapFraction(1 - offset)
                val to = mapFraction(offset)
                from to to
            }
        }
    }

    /**
     * Maps 0..1 linearly onto 15..21.
     */
    fun mapFraction(v: Float): Float = 15f + 6f * v

    /**
     * Only tag indexes the tabs list; tabId is not read. e_2.forWhiteText is returned only when
     * the text color is exactly white.
     */
    fun getTabTextColor(tabId: Int, tag: Int): Int? {
        val color = tabs[tag].textColor
        return if (color != Color.BLACK && color == Color.WHITE) e_2.forWhiteText else e_2.forOtherText
    }

    fun blendTabColors(c1pos: Int, c2pos: Int, offset: Float, reverse: Boolean): Int {
        val s1 = tabs[c1pos]; val s2 = tabs[c2pos]
        val c1 = if (tabChecked[s1.tabId] != false) s1.bgColor else s1.scrollBgColor
        val c2 = if (tabChecked[s2.tabId] != false) s2.bgColor else s2.scrollBgColor
        // reverse swaps the order of the two colors passed to a.blendColors.
        return if (reverse) a.blendColors(c2, c1, offset) else a.blendColors(c1, c2, offset)
    }

    fun getTabBgColor(tabId: Int): Int? {
        val s = tabs[tabId]
        return if (tabChecked[s.tabId] != false) s.bgColor else s.scrollBgColor
    }

    fun getScrollColor(tabId: Int): Int {
        val s = tabs[tabId]
        return if (tabChecked[s.tabId] != false) s.textColor else s.scrollTextColor
    }

    fun blendScrollColors(start: Int, end: Int, offset: Float, reverse: Boolean): Int {
        val c1 = getScrollColor(start); val c2 = getScrollColor(end)
        return if (!reverse) a.blendTextColors(c1, c2, offset) else a.blendTextColors(c2, c1, offset)
    }

    fun clear() { tabRanges.clear(); tabChecked.clear(); tabs.clear() }
}

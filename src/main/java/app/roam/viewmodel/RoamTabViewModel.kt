package app.roam.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import app.roam.state.RoamTabPager2TabItemState
import h.q.b.n.tabs.TabPagerStore

/**
 *
 * 标签View模型
 */
abstract class RoamTabViewModel : ViewModel() {
    protected var useCase: TabPagerStore? = null
    protected var tabPositions = mutableMapOf<String, Int>()
    protected val tabVisibility = mutableMapOf<String, Boolean>()
    var tabItems = mutableListOf<RoamTabPager2TabItemState>()
        private set

    fun putTabPosition(tabId: String, offset: Int, range: Int) {
        tabPositions[tabId] = offset
        useCase?.setTabRange(tabId, offset, range)
    }

    fun setTabVisibility(tabId: String, visible: Boolean) {
        tabVisibility[tabId] = visible
        useCase?.setTabChecked(tabId, visible)
    }

    fun indexOfTab(tabId: String): Int {
        tabItems.forEachIndexed { index, tab ->
            if (TextUtils.equals(tab.tabId, tabId)) {
                return index
            }
        }
        // An unknown tabId falls back to index 0, the same as the first tab.
        return 0
    }

    /** Whether a deferred tab update is due when the page resumes; the tab view models decide. */
    open fun shouldDelayUpdate(): Boolean = false

    /** Records the flags shouldDelayUpdate compares against. */
    open fun initFlags() {}

    fun isEmptyOrDefaultTop(): Boolean {
        return tabItems.isEmpty() || tabItems[0].atTopBGColor == 0
    }

    fun clearTabs() {
        // The store is cleared only when tabs exist, so an empty clear leaves useCase untouched.
        if (tabItems.isNotEmpty()) {
            tabItems.clear()
            useCase?.clear()
        }
    }

    fun setTabs(rawData: List<RoamTabPager2TabItemState>, useCase: TabPagerStore) {
        // Must run before useCase is replaced, so the previous store gets cleared.
        clearTabs()
        tabItems.addAll(rawData)
        this.useCase = useCase
        var offset = 0
        tabItems.forEach {
            // Offsets follow list order: the first tab gets 0, the second 1, and so on.
            useCase.addTab(
                offset++, it.tabId,
                it.atTopBGColor, it.atTopTextColor, it.scrollBGColor, it.scrollTextColor
            )
        }
    }
}

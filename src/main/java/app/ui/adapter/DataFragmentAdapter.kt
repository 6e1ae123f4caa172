/*
 * Feeds a ViewPager2 with one fragment per tab. Each page gets the stable id baseItemId plus its
 * position, and each created fragment is recorded under that id. setItems replaces both the
 * displayed and the source lists and forgets the recorded fragments. clearAll releases recorded
 * BaseExtFragment pages, then empties the record and the displayed items.
 */
package app.ui.adapter

import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.roam.state.RoamTabPager2TabItemState
import com.evsatia.bizlibrary.architecture.BaseExtFragment

abstract class DataFragmentAdapter(fragment: Fragment, val baseItemId: Long) :
    FragmentStateAdapter(fragment) {
    val items = mutableListOf<RoamTabPager2TabItemState>()

    /**
     * 原始数据
     */
    val sourceItems = mutableListOf<RoamTabPager2TabItemState>()

    init {
        // 创建后未使用
        LinkedHashMap<Int, Fragment>()
    }

    /**
     * Fragment管理器。
     *
     *  itemId,Fragment
     */
    val fragments = LongSparseArray<Fragment>()

    init {
        // 仅读取，结果未使用
        fragment.childFragmentManager
    }

    override fun containsItem(itemId: Long): Boolean {
        // Treats every id from zero up to baseItemId + itemCount - 1 as present. For example, with
        // baseItemId 100 and 3 items, ids 0 through 102 count.
        return itemId >= 0 && itemId < baseItemId + itemCount
    }

    abstract fun createItemFragment(item: RoamTabPager2TabItemState): BaseExtFragment

    override fun createFragment(position: Int): Fragment {
        val fragment = createItemFragment(items[position])
        fragment.setTabId(items[position].tabId)
        val itemId = getItemId(position)
        // The fragment is recorded under its item id so that clearAll can release it later.
        fragments.put(itemId, fragment)
        return fragment
    }

    override fun getItemId(position: Int): Long {
        return baseItemId + position
    }

    override fun getItemCount(): Int {
        return items.size
    }

    open fun setItems(data: List<RoamTabPager2TabItemState>) {
        fragments.clear()
        items.clear()
        sourceItems.clear()
        items.addAll(data)
        sourceItems.addAll(data)
    }

    /**
     * 清空fragment和当前数据
     */
    fun clearAll() {
        val fragments = fragments
        for (i in 0 until fragments.size()) {
            fragments.keyAt(i)
            val value = fragments.valueAt(i)
            if (value is BaseExtFragment) {
                value.release()
            }
        }
        this.fragments.clear()
        items.clear()
    }
}

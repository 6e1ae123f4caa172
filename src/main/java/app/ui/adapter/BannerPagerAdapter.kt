/*
 * Feeds a ViewPager2 with one banner fragment per item: the subclass supplies a new fragment,
 * which gets its position and item state before it is returned. The page count follows the items
 * list, so clearItems empties the pager.
 */
package app.ui.adapter

import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.roam.state.RoamBannerItemState
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerItemFragment

abstract class BannerPagerAdapter(data: List<RoamBannerItemState>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {
    val items = mutableListOf<RoamBannerItemState>()

    /**
     * 原始数据
     */
    val sourceItems: List<RoamBannerItemState>

    init {
        // 创建后未使用
        LongSparseArray<Fragment>()
        items.addAll(data)
        // Holds the list passed in rather than a copy, so clearItems leaves it intact.
        sourceItems = data
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = createItemFragment()
        fragment.setData(position, items[position])
        return fragment
    }

    override fun getItemCount(): Int {
        return items.size
    }

    abstract fun createItemFragment(): BaseBannerItemFragment

    fun clearItems() {
        items.clear()
    }
}

/*
 * Supplies ViewPager2 with fragment pages. A position is first mapped to a page id through a list
 * shared in the companion, then to a factory in the map. With one factory and page id 0, position
 * 0 yields a new ItemBagFragment.
 */
package app.props.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evsatia.services_wallet.xbackpack.ui.fragment.ItemBagFragment

class PropsPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val factories: Map<Int, () -> Fragment> = mapOf(
        0 to ItemBagFragmentFactory,
    )

    override fun createFragment(position: Int): Fragment {
        // The companion list is shared by all instances and is filled with 0 on first use. A
        // position past its end makes the list lookup throw IndexOutOfBoundsException.
        val res = ensureAndGetPageIds()[position]
        // A page id with no factory also throws IndexOutOfBoundsException.
        return factories[res]?.invoke()
            ?: throw IndexOutOfBoundsException()
    }

    /**
     * The count follows the factory map, so it is 1 here.
     */
    override fun getItemCount(): Int = factories.size

    companion object {
        private val pageIds: MutableList<Int> = mutableListOf()
        fun ensureAndGetPageIds(): List<Int> {
            if (pageIds.isEmpty()) {
                    pageIds.add(0)
            }
            return pageIds
        }
    }

    /**
     * This is an object implementing the function type, so it can be stored directly as a map
     * value. Each invoke returns a new fragment, as FragmentStateAdapter needs.
     */
    object ItemBagFragmentFactory : () -> ItemBagFragment {
        override fun invoke(): ItemBagFragment {
            return ItemBagFragment()
        }
    }

}

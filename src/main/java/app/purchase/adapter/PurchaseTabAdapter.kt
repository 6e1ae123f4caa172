/*
 * Supplies the purchase-record pager's two pages, comics at id 0 and videos at id 1.
 * createFragment turns a position into a tab id through the companion's list and builds a new
 * fragment from that id's factory.
 */
package app.purchase.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evsatia.module_me.ui.fragment.BaseVp2Fragment
import com.evsatia.module_me.ui.fragment.purchase_record.ComicPurchaseRecordFragment
import com.evsatia.module_me.ui.fragment.purchase_record.VideoPurchaseRecordFragment

class PurchaseTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private  val fragmentFactories = mapOf<Int, () -> BaseVp2Fragment>(
        0 to { ComicPurchaseRecordFragment() },
        1 to { VideoPurchaseRecordFragment() },
    )
    override fun createFragment(position: Int): Fragment {
        val fragmentId = TabCompanion.getTabs()[position]
        // A position whose id has no factory throws IndexOutOfBoundsException.
        return fragmentFactories[fragmentId]?.invoke() ?: throw IndexOutOfBoundsException()
    }
    override fun getItemCount(): Int = fragmentFactories.size
    companion object TabCompanion {
        private val tabIds = mutableListOf<Int>()
        /**
         * Adds ids 0 and 1 once. This companion holds its own list, separate from the feedback tab
         * adapter's list, and all instances of this class share it.
         */
        fun getTabs(): List<Int> {
            if (tabIds.isNotEmpty()) {
                return tabIds
            }
            tabIds.add(0)
            tabIds.add(1)
            return tabIds
        }
    }
}

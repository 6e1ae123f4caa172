/*
 * Supplies the feedback pager's two pages. A page position is looked up in a shared tab-id list,
 * and that id picks a factory that builds a new fragment on each call.
 */
package app.feedback.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evsatia.module_me.ui.fragment.FeedbackFragment
import com.evsatia.module_me.ui.fragment.ReplyFragment

class FeedbackTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private  val fragmentFactories = mapOf<Int, () -> Fragment>(
        0 to { FeedbackFragment() },
        1 to { ReplyFragment() }
    )
    override fun createFragment(position: Int): Fragment {
        val fragmentId = TabCompanion.getTabs()[position]
        // An id with no factory throws IndexOutOfBoundsException.
        return fragmentFactories[fragmentId]?.invoke() ?: throw IndexOutOfBoundsException()
    }
    override fun getItemCount(): Int = fragmentFactories.size
    companion object TabCompanion {
        private val tabIds = mutableListOf<Int>()
        /**
         * Fills the list with ids 0 and 1 on the first call only. The list lives in the companion,
         * so every adapter instance shares it.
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

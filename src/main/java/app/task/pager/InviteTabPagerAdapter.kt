/*
 * Supplies ViewPager2 with the invite-friends tabs: the rules fragment and the common-problem
 * fragment. createFragment turns a position into a tab id through the companion's tabIds list,
 * then calls the factory registered for that id. An id with no factory throws
 * IndexOutOfBoundsException.
 */
package app.task.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.services_task.ui.fragment.invitetask.CommonProblemFragment
import com.evsatia.services_task.ui.fragment.invitetask.RulesChildFragment

/**
 * 邀请好友
 * 选项卡分页器适配器
 */
class InviteTabPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * The count comes from the factory map, so it has to match the length of tabIds.
     */
    override fun getItemCount() = tabFactories.size

    private val tabFactories = mapOf<Int, () -> BaseExtFragment>(
        0 to RulesFragmentFactory,
        1 to CommonProblemFragmentFactory,
    )

    override fun createFragment(position: Int): Fragment {
        val id = getTabIdList().get(position)
        // Every call builds a new fragment instance. For example, position 1 gives id 1, which
        // gives CommonProblemFragment.
        return tabFactories[id]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    object RulesFragmentFactory : () -> BaseExtFragment {
        override fun invoke(): BaseExtFragment {
            return RulesChildFragment()
        }
    }

    object CommonProblemFragmentFactory : () -> BaseExtFragment {
        override fun invoke(): BaseExtFragment {
            return CommonProblemFragment()
        }
    }

    companion object {
        /**
         * Lives in the companion object, so all adapter instances share it. It is filled with 0
         * and 1 on the first getTabIdList call.
         */
        private val tabIds = mutableListOf<Int>()

        /**
         * Returns the shared mutable list itself, so any change a caller makes affects every
         * adapter's position mapping.
         */
        fun getTabIdList(): MutableList<Int> {
            if (tabIds.isNotEmpty()) {
                return tabIds
            }
            tabIds.add(0)
            tabIds.add(1)
            return tabIds
        }
    }
}

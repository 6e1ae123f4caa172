package app.task.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evsatia.services_task.ui.fragment.CheckInFragment
import com.evsatia.services_task.ui.fragment.DailyFragment
import com.evsatia.services_task.ui.fragment.NewcomerFragment

/**
 * 任务中心
 * 选项卡分页器适配器：签到、每日任务、新手任务
 */
class TaskPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount() = TAB_TYPES.size

    override fun createFragment(position: Int): Fragment {
        // A tab type with no fragment throws here, as TaskCenterActivity.getTabTitle does.
        return when (TAB_TYPES[position]) {
            0 -> CheckInFragment()
            1 -> DailyFragment()
            2 -> NewcomerFragment()
            else -> throw IndexOutOfBoundsException()
        }
    }

    companion object {
        /** Tab types by pager position: 0 check-in, 1 daily tasks, 2 newcomer tasks. */
        val TAB_TYPES: List<Int> = listOf(0, 1, 2)
    }
}

/*
 * Supplies the pages of a ViewPager2 browse-record screen from a map of position types to fragment
 * factories. The page count is the map size. createFragment turns a position into a type through a
 * list shared by every instance, then calls that type's factory: 0 builds the comic record page
 * and 1 the video record page.
 */
package app.me.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evsatia.module_me.ui.fragment.BaseVp2Fragment
import com.evsatia.module_me.ui.fragment.browse.ComicBrowseRecordFragment
import com.evsatia.module_me.ui.fragment.browse.VideoBrowseRecordFragment

/**
 * 浏览记录页面的适配器
 */
class BrowsePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    // 使用类型安全的方法创建Fragment的工厂

    private val fragmentFactories: Map<Int, () -> Fragment> =
        mapOf(
            0 to ComicBrowseFragmentFactory,
            1 to VideoBrowseFragmentFactory
        )

    /**
     * Two factories give two pages, so only positions 0 and 1 are requested.
     */
    override fun getItemCount(): Int = fragmentFactories.size

    override fun createFragment(position: Int): Fragment {
        val type = getTypes()[position]
        // A type with no factory throws IndexOutOfBoundsException instead of returning a fragment.
        return fragmentFactories[type]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    companion object {

        private val fragmentTypes = mutableListOf<Int>()

        // 首次调用时填充类型列表

        fun getTypes(): List<Int> {
            // The list lives in the companion object, so it is filled on the first call, as [0, 1,
            // 2], and that same list is returned to every later caller.
            if (fragmentTypes.isNotEmpty()) {
                return fragmentTypes
            }
            //@formatter:off
            fragmentTypes.add(0)
            fragmentTypes.add(1)
            fragmentTypes.add(2)
            return fragmentTypes
            //@formatter:on
        }

    }

    // Fragment工厂的单例实现
    private object ComicBrowseFragmentFactory : () -> BaseVp2Fragment {
        override fun invoke(): BaseVp2Fragment = ComicBrowseRecordFragment()
    }

    private object VideoBrowseFragmentFactory : () -> BaseVp2Fragment {
        override fun invoke(): BaseVp2Fragment = VideoBrowseRecordFragment()
    }
}

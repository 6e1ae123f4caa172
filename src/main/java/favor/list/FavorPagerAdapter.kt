/*
 * Supplies the pages of a ViewPager2: createFragment looks up the type at a position in the shared
 * type list and builds a new fragment from the matching factory. The page count is the number of
 * factories, two, so only the first two types are used.
 */
package favor.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evsatia.module_me.ui.fragment.favor.ComicFavorFragment
import com.evsatia.module_me.ui.fragment.favor.VideoFavorFragment

class FavorPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    companion object {
        private val typeList = mutableListOf<Int>()

        // Filled once on first use; the same list is returned afterwards.
        fun getTypes(): List<Int> {
            return if (typeList.isNotEmpty()) typeList else {
                typeList.add(0)
                typeList.add(1)
                typeList.add(2)
                typeList
            }
        }
    }

    private val fragmentFactories: Map<Int, () -> Fragment> = mapOf(
        0 to { ComicFavorFragment() },
        1 to { VideoFavorFragment() }
    )

    override fun createFragment(position: Int): Fragment {
        // Example: position 1 gives type 1, which gives a new VideoFavorFragment; a type with no
        // factory throws IndexOutOfBoundsException.
        return fragmentFactories[getTypes()[position]]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    override fun getItemCount(): Int {
        return fragmentFactories.size
    }
}

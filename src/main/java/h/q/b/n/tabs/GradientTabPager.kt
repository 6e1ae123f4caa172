package h.q.b.n.tabs

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.core.biz.feature.tabs.TabCategoryBinder
import com.google.android.material.tabs.TabLayout

/**
 * The tab follower of the record screens (history, favourites, purchases): the home tabs'
 * TabCategoryBinder with an empty colour store, so their tabs keep the colours of the layout.
 */
typealias GradientTabPager = TabCategoryBinder

fun GradientTabPager(tabLayoutParent: View, tabLayout: TabLayout, viewPager: ViewPager2, adjustSlide: Boolean) =
    TabCategoryBinder(tabLayoutParent, tabLayout, viewPager, adjustSlide, {}, TabPagerStore())

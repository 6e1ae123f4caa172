package h.q.b.n.tabs

import androidx.viewpager2.widget.ViewPager2
import app.core.biz.feature.tabs.TabCategoryBinder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Links the tab bar to the pager (Material's TabLayoutMediator) on the given scope, and lets the
 * category binder follow the pager's scroll. withAutoSelectedTab is the mediator's auto refresh.
 */
class RoamTabLayoutMediator(
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager2,
    private val withAutoSelectedTab: Boolean,
    private val smoothScroll: Boolean,
    private val tabCategoryBinder: TabCategoryBinder,
    private val tabConfigurationStrategy: (TabLayout.Tab, Int) -> Unit,
) {
    private var mediator: TabLayoutMediator? = null

    fun attach(scope: CoroutineScope) {
        scope.launch {
            mediator?.detach()
            mediator = TabLayoutMediator(tabLayout, viewPager, withAutoSelectedTab, smoothScroll) { tab, position ->
                tabConfigurationStrategy(tab, position)
            }.also { it.attach() }
            tabCategoryBinder.detach()
            tabCategoryBinder.attach()
        }
    }

    fun detach() {
        mediator?.detach()
        mediator = null
        tabCategoryBinder.detach()
    }
}

/*
 * Builds the page fragments of a tab pager from each tab's state. typeFragment 0 makes a
 * MangaBanner3Fragment, which gets the tab id through setFragmentId. typeFragment 1 makes a
 * MangaNormal3Fragment, which gets it through onItemIdChanged.
 */
package app.manga.catalog

import androidx.fragment.app.Fragment
import app.ui.adapter.DataFragmentAdapter
import app.roam.state.RoamTabPager2TabItemState
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.module_manga.ui.fragments.MangaBanner3Fragment
import com.evsatia.module_manga.ui.fragments.MangaNormal3Fragment

class MangaCatalogFragmentFactory(fragment: Fragment, baseItemId: Long) :
    DataFragmentAdapter(fragment, baseItemId) {
    override fun createItemFragment(data: RoamTabPager2TabItemState): BaseExtFragment {
        val fragment: BaseExtFragment =
            when (data.typeFragment) {
                0 -> {
                    MangaBanner3Fragment().apply {
                        setFragmentId(data.tabId)
                    }
                }
                1 -> {
                    MangaNormal3Fragment().apply {
                        onItemIdChanged(data.tabId)
                    }
                }
                else -> {
                    // Any other typeFragment value throws IllegalStateException, so every tab
                    // state must carry 0 or 1.
                    throw IllegalStateException()
                }
            }
        return fragment
    }
}

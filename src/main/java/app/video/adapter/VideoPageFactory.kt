/*
 * Builds the fragment for each tab page from its typeFragment code. 0 gives a banner fragment
 * handed the tab id through onItemIdChanged, and 1 gives a normal fragment handed it through
 * setFragmentId.
 */
package app.video.adapter

import androidx.fragment.app.Fragment
import app.roam.state.RoamTabPager2TabItemState
import app.ui.adapter.DataFragmentAdapter
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.module_video.ui.fragments.VideoBannerFragment
import com.evsatia.module_video.ui.fragments.VideoNormalFragment

internal class VideoPageFactory(fragment: Fragment, baseItemId: Long) : DataFragmentAdapter(fragment, baseItemId) {
    override fun createItemFragment(data: RoamTabPager2TabItemState): BaseExtFragment {
        return when (data.typeFragment) {
            0 -> {
                VideoBannerFragment().also {
                    it.onItemIdChanged(data.tabId)
                }
            }
            1 -> {
                VideoNormalFragment().also {
                    it.setFragmentId(data.tabId)
                }
            }
            else -> {
                // Any other typeFragment value throws instead of producing a page.
                throw IllegalStateException()
            }
        }
    }
}

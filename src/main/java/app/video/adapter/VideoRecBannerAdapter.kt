/*
 * Banner pager adapter for the recommended-videos banner, passing its banner states and host
 * fragment to BannerPagerAdapter.
 */
package app.video.adapter

import androidx.fragment.app.Fragment
import app.roam.state.RoamBannerItemState
import app.ui.adapter.BannerPagerAdapter
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import com.evsatia.module_video.ui.fragments.banner.VideoRecBannerItemFragment

internal class VideoRecBannerAdapter(data: MutableList<RoamBannerItemState>, fragment: Fragment) :
    BannerPagerAdapter(data, fragment) {
    /**
     * Returns a new item fragment on every call; no banner data is passed to it here.
     */
    override fun createItemFragment(): BaseBannerItemFragment {
        return VideoRecBannerItemFragment()
    }
}

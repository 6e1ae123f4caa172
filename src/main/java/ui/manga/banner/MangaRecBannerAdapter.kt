/*
 * Passes its banner list and host fragment to BannerPagerAdapter. It makes
 * MangaRecBanner3ItemFragment the item fragment type and returns a new instance on each
 * createItemFragment call.
 */
package ui.manga.banner

import androidx.fragment.app.Fragment
import app.roam.state.RoamBannerItemState
import app.ui.adapter.BannerPagerAdapter
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import com.evsatia.module_manga.ui.fragments.banner.MangaRecBanner3ItemFragment

class MangaRecBannerAdapter(data: List<RoamBannerItemState>, fragment: Fragment) :
    BannerPagerAdapter(data, fragment) {
    override fun createItemFragment(): BaseBannerItemFragment {
        return MangaRecBanner3ItemFragment()
    }
}

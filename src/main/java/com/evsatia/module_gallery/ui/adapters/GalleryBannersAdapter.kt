package com.evsatia.module_gallery.ui.adapters

import androidx.fragment.app.Fragment
import app.roam.state.RoamBannerItemState
import app.ui.adapter.BannerPagerAdapter
import com.evsatia.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import com.evsatia.module_gallery.ui.fragments.banner.GalleryRecBannerItemFragment

/** The gallery banner page's banners: one GalleryRecBannerItemFragment per banner. */
class GalleryBannersAdapter(data: List<RoamBannerItemState>, fragment: Fragment) :
    BannerPagerAdapter(data, fragment) {
    override fun createItemFragment(): BaseBannerItemFragment = GalleryRecBannerItemFragment()
}

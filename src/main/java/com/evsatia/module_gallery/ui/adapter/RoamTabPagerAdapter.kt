package com.evsatia.module_gallery.ui.adapter

import androidx.fragment.app.Fragment
import app.roam.state.RoamTabPager2TabItemState
import app.ui.adapter.DataFragmentAdapter
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.module_gallery.ui.fragments.GalleryBannerFragment
import com.evsatia.module_gallery.ui.fragments.GalleryNormalFragment

/** The gallery tab's pages: typeFragment 0 is the banner page, 1 a normal column page. */
class RoamTabPagerAdapter(fragment: Fragment, baseItemId: Long) : DataFragmentAdapter(fragment, baseItemId) {
    override fun createItemFragment(item: RoamTabPager2TabItemState): BaseExtFragment {
        return when (item.typeFragment) {
            0 -> GalleryBannerFragment().also { it.setFragmentId(item.tabId) }
            1 -> GalleryNormalFragment().also { it.setFragmentId(item.tabId) }
            else -> throw IllegalStateException()
        }
    }
}

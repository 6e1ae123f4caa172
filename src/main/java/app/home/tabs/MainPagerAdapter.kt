/*
 * Feeds a ViewPager2 with one fragment per tab id. The ordered id list comes from loadTabIds,
 * which builds a shared list once from AppConfig and then returns that same list. Each id is
 * looked up in tabFactories, whose factory objects make a new fragment on every call.
 */
package app.home.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.config.AppConfig
import com.evsatia.bizlibrary.architecture.BaseExtFragment
import com.evsatia.module_gallery.ui.GalleryFragment
import com.evsatia.module_manga.ui.Manga3Fragment
import com.evsatia.module_me.ui.fragment.MeFragment
import com.evsatia.module_video.ui.VideoFragment

/**
 * 主页面 ViewPager2 适配器
 * 负责管理各个 Fragment 的创建
 */
class MainPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {


    override fun getItemCount(): Int {
        return loadTabIds().size
    }

    override fun createFragment(position: Int): Fragment {
        val tabId = loadTabIds()[position]
        // An id that has no factory throws, for example a scene id of 5.
        return tabFactories[tabId]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    object MangaTabFactory : () -> BaseExtFragment {
        override fun invoke(): BaseExtFragment {
            return Manga3Fragment()
        }

    }

    object VideoTabFactory : () -> BaseExtFragment {
        override fun invoke(): BaseExtFragment {
            return VideoFragment()
        }
    }

    object GalleryTabFactory : () -> BaseExtFragment {
        override fun invoke(): BaseExtFragment {
            return GalleryFragment()
        }
    }

    object MeTabFactory : () -> BaseExtFragment {
        override fun invoke(): BaseExtFragment {
            return MeFragment()
        }
    }

    /**
     * Keys are tab ids, not page positions. Gallery is 1 and video is 2, so page order follows
     * loadTabIds.
     */
    private val tabFactories = mapOf<Int, () -> Fragment>(
        0 to MangaTabFactory,
        2 to VideoTabFactory,
        1 to GalleryTabFactory,
        999 to MeTabFactory
    )

    companion object {
        // Lives in the companion, so every adapter shares it. It is filled only while empty, and
        // the shown code never clears it.
        private val tabIds: MutableList<Int> = ArrayList()

        fun loadTabIds(): List<Int> {
            // Example: config loaded with scene ids 1 and 0 gives [1, 0, 999]. Config not loaded,
            // or no ids, gives [0, 2, 999].
            if (tabIds.isEmpty()) {
                val appConfig = AppConfig.getInstance()
                if (appConfig.isDataLoaded()) {
                    appConfig.getSceneIds()?.let {
                        it.forEach {
                            tabIds.add(it.toInt())
                        }
                    }
                    if (tabIds.isEmpty()) {
                        tabIds.add(0)
                        tabIds.add(2)
                    }
                } else {
                    tabIds.add(0)
                    tabIds.add(2)
                }
                // 999 is always appended last, so the Me tab is the final page and the list holds
                // at least two ids.
                tabIds.add(999)
            }
            return tabIds
        }
    }


}

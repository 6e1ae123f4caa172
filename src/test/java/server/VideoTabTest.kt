package server

import android.view.View
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.user.UserManager
import app.video.detail.VideoContentRVItemInfo
import com.evsatia.module_video.R
import com.evsatia.module_video.ui.VideoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The video tab shows the server's columns as tabs, a banner page and a normal paged grid. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UnnamedDimenResources::class])
class VideoTabTest {
    private val srv = AppServer()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        srv.start(0)
        System.setProperty("app.server.url", srv.apiUrl())
        // a fresh visitor of this server (earlier tests leave another server's session behind)
        UserManager.instance.initManager(app)
        ApiRepository.uploadDeviceInfo { }
        waitFor { !UserManager.instance.getToken().isNullOrEmpty() }
    }

    @After
    fun stop() = srv.stop()

    @Suppress("UNCHECKED_CAST")
    private fun titles(list: RecyclerView): List<String> =
        (list.adapter as PagingDataAdapter<VideoContentRVItemInfo, *>).snapshot().items.map { it.name }

    private fun titlesOf(column: String): List<String> {
        val col = srv.store.list("columns").first { it["id"] == column }
        return (col["items"] as List<*>).map { srv.store.content(it as String)["title"] as String }
    }

    @Test
    fun videoTabShowsServerColumnsABannerPageAndANormalPagedGrid() {
        val tab = openMainTab<VideoFragment>(2).second
        val tabs = tab.requireView().findViewById<com.evsatia.bizlibrary.ui.RBTabLayout>(R.id.layoutTabsParent).tabLayout
        // the banner tab first, then the video columns (the banner column is not a tab of its own)
        waitFor { tabs.tabCount == 2 }
        assertEquals("Column 4", tabs.getTabAt(1)!!.text)

        // the banner page lists the banner column's videos
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.viewPagerContent)
        waitFor { tab.childFragmentManager.fragments.any { it.view?.findViewById<RecyclerView>(R.id.recycler_view_content) != null } }
        val bannerPage = tab.childFragmentManager.fragments.first { it.view?.findViewById<RecyclerView>(R.id.recycler_view_content) != null }
        val bannerList = bannerPage.requireView().findViewById<RecyclerView>(R.id.recycler_view_content)
        waitFor { titles(bannerList) == titlesOf("c3") }
        // once the pages are in, neither the tab's nor the banner page's loading view shows
        waitFor("the loading views to go") {
            !tab.requireView().findViewById<View>(R.id.layoutLoading).isShown && !bannerPage.requireView().findViewById<View>(R.id.layout_loading_view).isShown
        }

        // the normal page of column 4: its videos in a two-column grid
        tabs.getTabAt(1)!!.select()
        waitFor { pager.currentItem == 1 && tab.childFragmentManager.fragments.any { it.view?.findViewById<RecyclerView>(R.id.recycler_view_normal_content) != null } }
        val normalList = tab.childFragmentManager.fragments.first { it.view?.findViewById<RecyclerView>(R.id.recycler_view_normal_content) != null }
            .requireView().findViewById<RecyclerView>(R.id.recycler_view_normal_content)
        waitFor { titles(normalList) == titlesOf("c4") }
        assertEquals(2, (normalList.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount)
    }
}

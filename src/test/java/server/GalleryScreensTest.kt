package server

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.lang.AppInit
import app.user.UserManager
import com.evsatia.bizlibrary.ui.RBTabLayout
import com.evsatia.module_gallery.ui.GalleryFragment
import com.evsatia.module_gallery.ui.activities.GalleryPreviewActivity
import com.evsatia.module_gallery.ui.fragments.banner.GalleryRecBannerItemFragment
import com.evsatia.roambox.MainActivity
import com.evsatia.roamboxpro.R
import gallery.model.GalleryContentItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The gallery tab (columns as tabs, a banner page and a normal page) and a gallery's preview. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UnnamedDimenResources::class])
class GalleryScreensTest {
    private val srv = AppServer()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        srv.start(0)
        System.setProperty("app.server.url", srv.apiUrl())
        UserManager.instance.initManager(app)
        ApiRepository.uploadDeviceInfo { }
        waitFor { !UserManager.instance.getToken().isNullOrEmpty() }
    }

    @After
    fun stop() = srv.stop()

    @Suppress("UNCHECKED_CAST")
    private fun titles(list: RecyclerView): List<String> =
        (list.adapter as PagingDataAdapter<GalleryContentItem, *>).snapshot().items.map { it.name }

    private fun titlesOf(column: String): List<String> {
        val col = srv.store.list("columns").first { it["id"] == column }
        return (col["items"] as List<*>).map { srv.store.content(it as String)["title"] as String }
    }

    private fun layOut(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 2000, 2000)
    }

    private fun pageWith(tab: Fragment, id: Int): Fragment? = tab.childFragmentManager.fragments.firstOrNull { it.view?.findViewById<View>(id) != null }

    private val main by lazy { openMain() }

    /** The gallery tab picked on the main screen, once its banner page shows the banner column and no loading view. */
    private fun galleryTab(): Pair<MainActivity, GalleryFragment> {
        val (host, tab) = openMainTab<GalleryFragment>(1, main)
        waitFor { pageWith(tab, R.id.recycler_view_content) != null }
        val bannerPage = pageWith(tab, R.id.recycler_view_content)!!.requireView()
        waitFor { titles(bannerPage.findViewById(R.id.recycler_view_content)) == titlesOf("c5") }
        waitFor("the loading views to go") {
            !tab.requireView().findViewById<View>(R.id.layoutLoading).isShown && !bannerPage.findViewById<View>(R.id.layout_loading_view).isShown
        }
        return host to tab
    }

    @Test
    fun galleryTabShowsServerColumnsABannerPageAndANormalPageWhoseCardOpensThePreview() {
        val (host, tab) = galleryTab()
        // the banner tab first, then the gallery columns (the banner column is not a tab of its own)
        val tabs = tab.requireView().findViewById<RBTabLayout>(R.id.layoutTabsParent).tabLayout
        assertEquals(2, tabs.tabCount)
        assertEquals("Column 6", tabs.getTabAt(1)!!.text)

        // the normal page of column 6: its galleries in a two-column grid
        tabs.getTabAt(1)!!.select()
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.viewPagerContent)
        waitFor { pager.currentItem == 1 && pageWith(tab, R.id.recycler_view_normal_content) != null }
        val normalList = pageWith(tab, R.id.recycler_view_normal_content)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_normal_content)
        waitFor { titles(normalList) == titlesOf("c6") }
        assertEquals(2, (normalList.layoutManager as GridLayoutManager).spanCount)

        // a card's tap opens that gallery's preview
        layOut(normalList)
        normalList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.content_rv_item_img_cover).performClick()
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val started = shadowOf(host).nextStartedActivity
        assertEquals(GalleryPreviewActivity::class.java.name, started.component!!.className)
        assertEquals("g2", started.getStringExtra(AppInit.getString3(30524)))
        // and reports the gallery's route (30166) with its id under 30215
        assertTrue(ShadowLog.getLogsForTag("ActivityNav").any { it.msg == "30166 Bundle[{30215=g2}]" })
    }

    @Test
    fun aGalleryBannerOpensThePreviewThroughMangaHostWithPicturesThumbnailsAndZoom() {
        val (host, tab) = galleryTab()
        // the tab's banner (b4 -> g1) opens its gallery through the host module
        val bannerPage = pageWith(tab, R.id.view_pager_label_banner)!!
        waitFor { bannerPage.childFragmentManager.fragments.any { it is GalleryRecBannerItemFragment && it.view != null } }
        bannerPage.childFragmentManager.fragments.first { it is GalleryRecBannerItemFragment && it.view != null }
            .requireView().findViewById<View>(R.id.banner_item_image).performClick()
        val forResult = shadowOf(host).nextStartedActivityForResult
        assertEquals(GalleryPreviewActivity::class.java.name, forResult.intent.component!!.className)
        assertEquals("g1", forResult.intent.getStringExtra(AppInit.getString3(30524)))

        val preview = Robolectric.buildActivity(GalleryPreviewActivity::class.java, forResult.intent).setup().get()
        val thumbs = preview.findViewById<RecyclerView>(R.id.gallery_rv_thumbnail)
        val zoomPager = preview.findViewById<ViewPager2>(R.id.gallery_vp2_zoom_view)
        // the gallery's pictures as thumbnails and zoom pages, its title on the bar
        waitFor { thumbs.adapter?.itemCount == 5 }
        assertEquals(5, zoomPager.adapter!!.itemCount)
        val titleBar = preview.findViewById<com.evsatia.bizlibrary.ui.SimpleNavBarView>(R.id.gallery_snb_top_title_bar)
        assertEquals("Gallery 1", titleBar.title.text.toString())
        // the server keeps the gallery in the user's history
        assertTrue(srv.store.userByToken(UserManager.instance.getToken()).history.containsKey("galleries:g1"))

        // a thumbnail's tap selects its picture (the zoom pager follows)
        layOut(thumbs)
        thumbs.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        waitFor { zoomPager.currentItem == 3 }

        // the zoom button opens the zoom pager over the page; back closes it and the page stays
        val zoom = preview.findViewById<View>(R.id.gallery_img_zoom)
        assertEquals(View.VISIBLE, zoom.visibility)
        zoom.performClick()
        assertEquals(View.VISIBLE, zoomPager.visibility)
        assertEquals(View.INVISIBLE, titleBar.visibility)
        preview.onBackPressed()
        waitFor { zoomPager.visibility == View.GONE }
        assertEquals(View.VISIBLE, titleBar.visibility)
        assertFalse(preview.isFinishing)

        // back on the main screen, the banner page's cards keep their gaps (one spacing of 15 px)
        preview.onBackPressed()
        main.pause().stop().restart().start().resume()
        val cards = pageWith(tab, R.id.recycler_view_content)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_content)
        waitFor { layOut(cards); cards.childCount > 0 }
        assertEquals(15, cards.layoutManager!!.getTopDecorationHeight(cards.getChildAt(0)))
    }
    @Test
    fun aGalleryTheServerDoesNotKnowShowsTheRetryStateAndNoZoom() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), GalleryPreviewActivity::class.java)
            .putExtra(AppInit.getString3(30524), "g9")
        val preview = Robolectric.buildActivity(GalleryPreviewActivity::class.java, intent).setup().get()
        val retry = preview.findViewById<TextView>(R.id.retryButton)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(AppInit.getString3(60040), retry.text.toString())
        assertEquals(0, preview.findViewById<RecyclerView>(R.id.gallery_rv_thumbnail).adapter!!.itemCount)
        assertEquals(View.INVISIBLE, preview.findViewById<View>(R.id.gallery_img_zoom).visibility)
        // back leaves the page, as no zoom is open
        preview.onBackPressed()
        assertTrue(preview.isFinishing)
    }
    @Test
    fun thePullToRefreshOfTheBannerPageReloadsTheTabsAndAnUnreachableServerShowsTheEmptyState() {
        val (_, tab) = galleryTab()
        val tabs = tab.requireView().findViewById<RBTabLayout>(R.id.layoutTabsParent).tabLayout
        // a new gallery column on the server shows as a tab after the banner page's pull-to-refresh (event 70002)
        srv.store.list("columns").add(mutableMapOf("id" to "c7", "scene" to 1, "title" to "Column 7", "banner" to false, "items" to listOf("g3")))
        val swipe = pageWith(tab, R.id.swipe_refresh_content)!!.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_content)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { tabs.tabCount == 3 }
        assertTrue((0 until 3).any { tabs.getTabAt(it)!!.text == "Column 7" })
        // the category panel follows: the banner tab and both columns, once each
        val categories = tab.requireView().findViewById<com.evsatia.bizlibrary.ui.RBCategoryView>(R.id.layoutCategoryParent).categoryList
        assertEquals(3, categories.adapter!!.itemCount)

        // without the server the tab shows its empty state
        srv.stop()
        val other = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val empty = GalleryFragment()
        other.supportFragmentManager.beginTransaction().add(android.R.id.content, empty).commitNow()
        val loading = empty.requireView().findViewById<View>(R.id.layoutLoading)
        waitFor { loading.visibility == View.VISIBLE && loading.findViewById<TextView>(R.id.tipsText).text.toString() == AppInit.getString3(60039) }
        assertEquals(0, empty.requireView().findViewById<RBTabLayout>(R.id.layoutTabsParent).tabLayout.tabCount)
    }
}

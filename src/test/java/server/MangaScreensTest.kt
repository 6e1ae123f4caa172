package server

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.lang.AppInit
import app.manga.reader.MangaBookViewModel
import app.user.UserManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsatia.bizlibrary.ui.RBExpandTextLayout
import com.evsatia.module_manga.ui.activities.MangaBookActivity
import com.evsatia.module_manga.ui.activities.MangaTagSearchActivity
import com.evsatia.module_manga.R
import com.evsatia.module_manga.ui.Manga3Fragment
import com.zalratec.manga.model.content.MangaContentRVItemInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.content.res.Resources
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The tab bars add the status bar's height, looked up by a hidden dimension name (30264-30266) that the stand-in
 * dictionary answers with digits, which Android reads as a resource number no package holds. As the README says, that
 * lookup counts as 0 here: a dimension of no package reads 0; every other one reads as usual.
 */
@Implements(Resources::class)
class UnnamedDimenResources : ShadowResources() {
    @RealObject
    private lateinit var real: Resources

    @ForType(Resources::class)
    interface Direct_ {
        @Direct
        fun getDimensionPixelSize(id: Int): Int
    }

    @Implementation
    protected fun getDimensionPixelSize(id: Int): Int =
        if (id ushr 24 == 0) 0 else reflector(Direct_::class.java, real).getDimensionPixelSize(id)
}

/** The manga tab and the screens it opens, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UnnamedDimenResources::class])
class MangaScreensTest {
    companion object {
        private val server by lazy { AppServer().also { it.start(0) } }
    }

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        System.setProperty("app.server.url", server.apiUrl())
        var answered = false
        ApiRepository.uploadDeviceInfo { answered = true }
        waitFor { answered && UserManager.instance.getToken() != null }
    }

    @After
    fun stop() {
        System.clearProperty("app.server.url")
    }

    @Suppress("UNCHECKED_CAST")
    private fun titles(list: RecyclerView): List<String> =
        (list.adapter as PagingDataAdapter<MangaContentRVItemInfo, *>).snapshot().items.map { it.name }

    private fun titlesOf(column: String): List<String> {
        val col = server.store.list("columns").first { it["id"] == column }
        return (col["items"] as List<*>).map { server.store.content(it as String)["title"] as String }
    }

    @Test
    fun mangaTabShowsServerColumnsABannerPageAndANormalPagedGrid() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = Manga3Fragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val tabs = tab.requireView().findViewById<com.evsatia.bizlibrary.ui.RBTabLayout>(R.id.layoutTabsParent).tabLayout
        // the banner tab first, then the tab's columns (the banner column is not a tab of its own)
        waitFor { tabs.tabCount == 2 }
        assertEquals("Column 2", tabs.getTabAt(1)!!.text)

        // the banner page: the tab's banners (padded with a wrap-around copy at each end) above its banner column
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.viewPagerContent)
        waitFor { tab.childFragmentManager.fragments.any { it.view?.findViewById<RecyclerView>(R.id.recycler_view_content) != null } }
        val bannerPage = tab.childFragmentManager.fragments.first { it.view?.findViewById<RecyclerView>(R.id.recycler_view_content) != null }
        val banners = bannerPage.requireView().findViewById<ViewPager2>(R.id.view_pager_label_banner)
        waitFor { banners.adapter?.itemCount == 4 }
        val bannerList = bannerPage.requireView().findViewById<RecyclerView>(R.id.recycler_view_content)
        waitFor { titles(bannerList) == titlesOf("c1") }

        // the normal page of column 2: its books in a two-column grid
        tabs.getTabAt(1)!!.select()
        waitFor { pager.currentItem == 1 && tab.childFragmentManager.fragments.any { it.view?.findViewById<RecyclerView>(R.id.recycler_view_normal_content) != null } }
        val normalList = tab.childFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recycler_view_normal_content) }.first()
        waitFor { titles(normalList) == titlesOf("c2") }
        assertEquals(2, (normalList.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rowTexts(list: RecyclerView, position: Int): List<String> {
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 20000, 20000)
        return texts(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The detail screen of [bookId], opened as the tab's pages open it (MangaBookActivity.start). */
    private fun openBook(bookId: String) = Robolectric.buildActivity(MangaBookActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MangaBookActivity::class.java).putExtra(AppInit.getString3(30550), bookId)).setup()

    @Test
    fun mangaDetailShowsTheBookKeepsTheFavouriteOnTheServerAndATagFindsItsBooks() {
        // a book with fewer views than chapters: every released chapter is still marked released (60007)
        val views = server.store.content("m1").put("views", 2)
        val controller = openBook("m1")
        val page = controller.get()
        val title = page.findViewById<TextView>(R.id.mangaBookTitle)
        waitFor { title.text == "Manga 1" }
        assertEquals("Manga 1 description", page.findViewById<RBExpandTextLayout>(R.id.mangaBookDesLayout).getContent().toString())

        // chapters in order, and reversed by the sort button
        val chapters = page.findViewById<RecyclerView>(R.id.mangaBookCatalogList)
        waitFor { chapters.adapter?.itemCount == 4 }
        assertTrue(rowTexts(chapters, 0).contains("1"))
        assertTrue(rowTexts(chapters, 3).contains(AppInit.getString3(60007)))
        server.store.content("m1")["views"] = views
        page.findViewById<View>(R.id.mangaBookHeadSort).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(rowTexts(chapters, 0).contains("4"))

        // the favourite toggle is kept on the server, both ways
        val user = server.store.userByToken(UserManager.instance.getToken())!!
        page.findViewById<View>(R.id.bizItem2).performClick()
        waitFor { user.favourites.contains("manga:m1") }
        page.findViewById<View>(R.id.bizItem2).performClick()
        waitFor { !user.favourites.contains("manga:m1") }

        // the book's tags; one opens the tag search with that tag's books
        val tags = page.findViewById<RecyclerView>(R.id.mangaBookCategory)
        assertEquals(listOf("Tag 2", "Tag 5"), (0 until tags.adapter!!.itemCount).map { rowTexts(tags, it).first() })
        rowTexts(tags, 0)
        tags.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val search = shadowOf(page).nextStartedActivity
        assertEquals(MangaTagSearchActivity::class.java.name, search.component!!.className)
        val results = Robolectric.buildActivity(MangaTagSearchActivity::class.java, search).setup().get()
            .findViewById<RecyclerView>(com.evsatia.module_manga.R.id.manga_rv_tag_search_tool_bar)
        waitFor { results.adapter != null && titles(results) == listOf("Manga 1", "Manga 4") }
        controller.pause().stop().destroy()
    }

    @Test
    fun aBookTheServerRefusesLeavesTheDetailScreenUpWithNothingBound() {
        val controller = openBook("m404")
        val page = controller.get()
        // the refused detail comes back as a failure; the screen stays up with no book bound
        val book = ViewModelProvider(page)[MangaBookViewModel::class.java]
        waitFor("the refused detail") { book.readyStateData.value == false }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!page.isFinishing && page.findViewById<TextView>(R.id.mangaBookTitle).text.isEmpty())
        controller.pause().stop().destroy()
    }
}

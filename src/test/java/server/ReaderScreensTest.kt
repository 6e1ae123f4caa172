package server

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.book.sync.BookDataManager
import app.lang.AppInit
import app.module.ModuleManager
import app.subscription.TimestampStore
import app.user.UserManager
import com.evsatia.module_manga.R
import com.evsatia.module_manga.ui.activities.MangaBookReadingActivity
import com.evsatia.module_manga.ui.activities.MangaLangSettingActivity
import manga.detail.store.DetailStore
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

/** The manga reader against the server replacement (in this package to read what the server holds). */
@RunWith(RobolectricTestRunner::class)
class ReaderScreensTest {
    companion object {
        private val server by lazy { AppServer().also { it.start(0) } }
    }

    private fun user() = server.store.userByToken(UserManager.instance.getToken())!!

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        System.setProperty("app.server.url", server.apiUrl())
        // a fresh install: no session from another test's server
        UserManager.instance.accountState.initManager(app)
        ApiRepository.uploadDeviceInfo { }
        waitFor { server.store.userByToken(UserManager.instance.getToken()) != null }
    }

    @After
    fun stop() {
        System.clearProperty("app.server.url")
    }

    /** What the detail screen loads before it opens the reader: the book, then its catalog. */
    private fun loadBook(bookId: String) {
        val loader = BookDataManager()
        var detail = false
        var catalog = false
        loader.loadDetail(bookId) { detail = it }
        waitFor { detail }
        loader.loadCatalog(bookId, { _, _ -> }) { catalog = it }
        waitFor { catalog }
    }

    private fun openReader(bookId: String, chapterId: String, mode: Int): MangaBookReadingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MangaBookReadingActivity::class.java)
            .putExtra(AppInit.getString(30550), bookId)
            .putExtra(AppInit.getString(30551), chapterId)
            .putExtra(AppInit.getString(30552), mode)
        return Robolectric.buildActivity(MangaBookReadingActivity::class.java, intent).setup().get()
    }

    private fun menuItem(page: MangaBookReadingActivity, index: Int): View {
        val menu = page.findViewById<ViewGroup>(com.evsatia.bizlibrary.R.id.rblibrary_id_menu)
        val list = (0 until menu.childCount).map { menu.getChildAt(it) }.first { it is RecyclerView } as RecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Test
    fun readerShowsPagesInBothModes_catalogJump_nextAndPrevious_progressReported() {
        loadBook("m1")
        // stream mode: the chapter's 4 pages and the footer
        val stream = openReader("m1", "1", 0)
        val rows = stream.findViewById<RecyclerView>(R.id.manga_fragment_rv_reading_stream)
        waitFor { rows?.adapter?.itemCount == 5 }
        assertEquals("1", DetailStore.instance.getEpisodeDetail("m1").episodeId)

        // menu 4: the next chapter (5 pages)
        menuItem(stream, 3).performClick()
        waitFor { rows.adapter!!.itemCount == 6 }
        assertEquals("2", DetailStore.instance.getDetailHolder("m1").navigator!!.currentChapter!!.episodeId)
        // menu 5: back to the previous one
        menuItem(stream, 4).performClick()
        waitFor { rows.adapter!!.itemCount == 5 }
        assertEquals("1", DetailStore.instance.getDetailHolder("m1").navigator!!.currentChapter!!.episodeId)

        // menu 1: the catalog; a tap on the second chapter opens it
        menuItem(stream, 0).performClick()
        val catalog = stream.findViewById<View>(R.id.manga_catalog) as com.evsatia.bizlibrary.ui.RBRvBotCatalogView
        waitFor { catalog.isCatalogShown }
        val chapters = findList(catalog)
        chapters.measure(0, 0)
        chapters.layout(0, 0, 1000, 2000)
        chapters.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { rows.adapter!!.itemCount == 6 }
        assertTrue(!catalog.isCatalogShown)

        // progress: the page's stay is reported to the server
        stream.onPageStay(3L, 0L, 1000L)
        waitFor { user().progress["m1"] == 3L }

        // page mode: the same chapter in the pager
        val paged = openReader("m1", "1", 1)
        val pager = paged.findViewById<ViewPager2>(R.id.manga_fragment_vp2_reading_page)
        waitFor { pager?.adapter?.itemCount == 5 }
    }

    private fun findList(group: ViewGroup): RecyclerView {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is RecyclerView) return child
            if (child is ViewGroup) runCatching { return findList(child) }
        }
        throw NoSuchElementException()
    }

    @Test
    fun languagePackageChosenAndSavedReturnsOk_unchangedReturnsCanceled() {
        loadBook("m2")
        val reader = openReader("m2", "1", 0)
        waitFor { reader.findViewById<RecyclerView>(R.id.manga_fragment_rv_reading_stream)?.adapter?.itemCount == 5 }
        // menu 3: the translate panel, whose language row opens the package list
        menuItem(reader, 2).performClick()
        val panel = reader.findViewById<com.evsatia.bizlibrary.ui.RBBotTranslateSettingView>(R.id.manga_trans)
        waitFor { panel.isSettingShown() }
        panel.langParent.performClick()
        val opened = shadowOf(reader).nextStartedActivityForResult
        assertEquals(30000, opened.requestCode)

        fun pick(code: String): MangaLangSettingActivity {
            val page = Robolectric.buildActivity(MangaLangSettingActivity::class.java, opened.intent).setup().get()
            val rows = page.findViewById<RecyclerView>(R.id.manga_lang_setting_rv_lang_list)
            rows.measure(0, 0)
            rows.layout(0, 0, 1000, 1000)
            assertEquals(2, rows.adapter!!.itemCount)
            val index = if (code == "en") 0 else 1
            rows.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            page.findViewById<View>(com.evsatia.bizlibrary.R.id.biz_activity_tv_save).performClick()
            return page
        }

        val other = if (DetailStore.instance.langCode == "es") "en" else "es"
        val changed = pick(other)
        assertEquals(Activity.RESULT_OK, shadowOf(changed).resultCode)
        waitFor { changed.isFinishing }
        assertEquals(other, DetailStore.instance.langCode)
        // the reader takes the result and shows the chosen package
        shadowOf(reader).receiveResult(opened.intent, Activity.RESULT_OK, null)
        assertEquals(other, reader.findViewById<TextView>(com.evsatia.bizlibrary.R.id.trans_setting_p1_lang_trans).text.toString())

        val same = pick(other)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).resultCode)
        assertEquals(other, DetailStore.instance.langCode)
    }

    @Test
    fun lockedChapterUnlocksWithDiamondsWhenTheyCoverThePrice() {
        val wallet = ModuleManager.getInstance().getModule(TimestampStore::class.java)
        user().diamonds = 100
        wallet.awaitSync(false)
        waitFor { wallet.lastSyncTime == 100L }

        loadBook("m3")
        val reader = openReader("m3", "1", 0)
        val rows = reader.findViewById<RecyclerView>(R.id.manga_fragment_rv_reading_stream)
        waitFor { rows?.adapter?.itemCount == 5 }
        // the third chapter costs 30 diamonds; its pages are refused until it is bought
        menuItem(reader, 0).performClick()
        val catalog = reader.findViewById<com.evsatia.bizlibrary.ui.RBRvBotCatalogView>(R.id.manga_catalog)
        waitFor { catalog.isCatalogShown }
        val chapters = findList(catalog)
        chapters.measure(0, 0)
        chapters.layout(0, 0, 1000, 2000)
        chapters.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { rows.adapter!!.itemCount == 7 }
        assertEquals(70L, user().diamonds)
        assertTrue(user().unlocked.contains("m3c3"))
        assertEquals(70L, wallet.lastSyncTime)
    }
}

package server

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.book.sync.BookDataManager
import app.dialog.reward.PurchaseDialog
import app.lang.AppInit
import app.module.ModuleManager
import app.modules.purchase.ViewIds
import app.subscription.SubscriptionView
import app.subscription.TimestampStore
import app.user.UserManager
import com.evsatia.module_manga.R
import com.evsatia.module_manga.ui.activities.MangaBookReadingActivity
import com.evsatia.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// A locked chapter that the diamonds don't cover (ReaderScreensTest has the one they do): too few diamonds open the purchase
// dialog, whose diamond option leads to the diamond screen; a reading ticket from the backpack opens it instead.
@RunWith(RobolectricTestRunner::class)
class ReaderPurchaseDialogTest {
    private val server by lazy { AppServer().also { it.start(0) } }

    /**
     * A visitor holding [diamonds] and [tickets] reads the book's first chapter and taps its third (30 diamonds; in
     * Manga 3, of six chapters, a reading ticket opens it too) in the reader's catalog.
     */
    private fun tapTheThirdChapter(book: String, diamonds: Long, tickets: Int): MangaBookReadingActivity {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        System.setProperty("app.server.url", server.apiUrl())
        UserManager.instance.accountState.initManager(app)
        ApiRepository.uploadDeviceInfo { }
        waitFor { server.store.userByToken(UserManager.instance.getToken()) != null }
        val modules = ModuleManager.getInstance()
        val wallet = modules.getModule(TimestampStore::class.java)
        server.store.userByToken(UserManager.instance.getToken())!!.diamonds = diamonds
        server.store.userByToken(UserManager.instance.getToken())!!.props["ticket"] = tickets
        // the wallet and the backpack, as the app's start loads them (AppInitializer)
        wallet.awaitSync(false)
        waitFor { wallet.lastSyncTime == diamonds }
        var props = false
        modules.getModule(SubscriptionView::class.java).queryProducts(true) { props = true }
        waitFor { props }

        val loader = BookDataManager()
        var loaded = 0
        loader.loadDetail(book) { if (it) loaded++ }
        waitFor { loaded == 1 }
        loader.loadCatalog(book, { _, _ -> }) { if (it) loaded++ }
        waitFor { loaded == 2 }
        val intent = android.content.Intent(app, MangaBookReadingActivity::class.java)
            .putExtra(AppInit.getString(30550), book).putExtra(AppInit.getString(30551), "1")
            .putExtra(AppInit.getString(30552), 0)
        val reader = Robolectric.buildActivity(MangaBookReadingActivity::class.java, intent).setup().get()
        waitFor { reader.findViewById<RecyclerView>(R.id.manga_fragment_rv_reading_stream)?.adapter?.itemCount == 5 }

        val menu = reader.findViewById<ViewGroup>(com.evsatia.bizlibrary.R.id.rblibrary_id_menu)
        val menuList = (0 until menu.childCount).map { menu.getChildAt(it) }.first { it is RecyclerView } as RecyclerView
        menuList.measure(0, 0)
        menuList.layout(0, 0, 1000, 200)
        menuList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val catalog = reader.findViewById<com.evsatia.bizlibrary.ui.RBRvBotCatalogView>(R.id.manga_catalog)
        waitFor { catalog.isCatalogShown }
        val chapters = (catalog.getChildAt(0) as ViewGroup).getChildAt(1) as RecyclerView
        chapters.measure(0, 0)
        chapters.layout(0, 0, 1000, 2000)
        chapters.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        return reader
    }

    @After
    fun stop() {
        System.clearProperty("app.server.url")
    }

    @Test
    fun tooFewDiamondsOpenThePurchaseDialogWhoseDiamondOptionLeadsToTheDiamondScreen() {
        val reader = tapTheThirdChapter("m4", 10, 0)
        val dialog = ShadowDialog.getLatestDialog() as PurchaseDialog
        val pager = dialog.findViewById<ViewPager2>(ViewIds.pager)!!
        val pages = pager.getChildAt(0) as RecyclerView
        pages.measure(0, 0)
        pages.layout(0, 0, 1000, 1000)
        // page 0 is the diamond option (PurchaseTabs.tabSwapMap)
        pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.tabAction).performClick()
        assertEquals(DiamondActivity::class.java.name, shadowOf(reader).nextStartedActivity.component!!.className)
        assertEquals(10L, server.store.userByToken(UserManager.instance.getToken())!!.diamonds)
    }

    @Test
    fun aReadingTicketUnlocksTheChapterTheDiamondsDoNotCover() {
        val reader = tapTheThirdChapter("m3", 10, 1)
        // the chapter opens with its 6 pages; the ticket is spent, the diamonds are not
        val user = server.store.userByToken(UserManager.instance.getToken())!!
        waitFor { reader.findViewById<RecyclerView>(R.id.manga_fragment_rv_reading_stream).adapter!!.itemCount == 7 }
        assertTrue(user.unlocked.contains("m3c3"))
        assertEquals(0, user.props["ticket"])
        assertEquals(10L, user.diamonds)
    }
}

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
import app.subscription.TimestampStore
import app.user.UserManager
import com.evsatia.module_manga.R
import com.evsatia.module_manga.ui.activities.MangaBookReadingActivity
import com.evsatia.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// J18, the other half: too few diamonds for a locked chapter open the purchase dialog, whose diamond option leads
// to the diamond screen.
@RunWith(RobolectricTestRunner::class)
class ReaderPurchaseDialogTest {
    private val server by lazy { AppServer().also { it.start(0) } }

    @Test
    fun tooFewDiamondsOpenThePurchaseDialogWhoseDiamondOptionLeadsToTheDiamondScreen() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        System.setProperty("app.server.url", server.apiUrl())
        UserManager.instance.accountState.initManager(app)
        ApiRepository.uploadDeviceInfo { }
        waitFor { server.store.userByToken(UserManager.instance.getToken()) != null }
        val modules = ModuleManager.getInstance()
        val wallet = modules.getModule(TimestampStore::class.java)
        server.store.userByToken(UserManager.instance.getToken())!!.diamonds = 10
        wallet.awaitSync(false)
        waitFor { wallet.lastSyncTime == 10L }

        val loader = BookDataManager()
        var loaded = 0
        loader.loadDetail("m4") { if (it) loaded++ }
        waitFor { loaded == 1 }
        loader.loadCatalog("m4", { _, _ -> }) { if (it) loaded++ }
        waitFor { loaded == 2 }
        val intent = android.content.Intent(app, MangaBookReadingActivity::class.java)
            .putExtra(AppInit.getString(30550), "m4").putExtra(AppInit.getString(30551), "m4c1")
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

        val dialog = ShadowDialog.getLatestDialog() as PurchaseDialog
        val pager = dialog.findViewById<ViewPager2>(ViewIds.pager)!!
        val pages = pager.getChildAt(0) as RecyclerView
        pages.measure(0, 0)
        pages.layout(0, 0, 1000, 1000)
        // page 0 is the diamond option (PurchaseTabs.tabSwapMap)
        pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(ViewIds.tabAction).performClick()
        assertEquals(DiamondActivity::class.java.name, shadowOf(reader).nextStartedActivity.component!!.className)
        assertEquals(10L, server.store.userByToken(UserManager.instance.getToken())!!.diamonds)
        System.clearProperty("app.server.url")
    }
}

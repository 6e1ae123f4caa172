package server

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.lang.AppInit
import app.user.UserManager
import app.module.Module
import app.module.ModuleManager
import app.callback.ActivityCallback as MainCallback
import app.callback2.ActivityCallback as TaskCallback
import java.lang.reflect.Proxy
import com.evsatia.module_manga.R
import com.evsatia.module_manga.ui.Manga3Fragment
import com.google.android.material.tabs.TabLayout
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
import java.time.Duration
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
@Config(application = BaseApplication::class, shadows = [UnnamedDimenResources::class])
class MangaScreensTest {
    companion object {
        private val server by lazy { AppServer().also { it.start(0) } }
    }

    private fun waitFor(what: () -> Boolean) {
        repeat(200) {
            if (what()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue("condition not reached", what())
    }

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        AppInit.init(app)
        app.initSdk()
        System.setProperty("app.server.url", server.apiUrl())
        ApiRepository.uploadDeviceInfo { }
        waitFor { UserManager.instance.getToken() != null }
        // modules of other areas whose implementations are not in the build yet answer with defaults
        idleIfMissing(MainCallback::class.java)
        idleIfMissing(TaskCallback::class.java)
    }

    private fun <T : Module> idleIfMissing(key: Class<T>) {
        if (runCatching { ModuleManager.instance.getModule(key) }.isFailure) ModuleManager.instance.registerModule(key, idle(key))
    }

    private fun <T> idle(key: Class<T>): T = key.cast(Proxy.newProxyInstance(key.classLoader, arrayOf(key)) { _, m, _ ->
        when (m.returnType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            else -> null
        }
    })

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
}

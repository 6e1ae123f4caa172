package server

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.lang.AppInit
import app.me.IdResources
import app.module.ModuleManager
import app.ui.dialog.UpdateDialog
import app.user.UserManager
import com.evsatia.module_me.ui.fragment.MeFragment
import me.IdResources as RowIds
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

/** J23: the Me tab against the server replacement (in this package to set what the server holds). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MeTabTest {
    private val server = AppServer()

    private fun waitFor(what: () -> Boolean) {
        repeat(1000) {
            if (what()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("condition not reached", what())
    }

    @Before
    fun start() {
        server.start(0)
        System.setProperty("app.server.url", server.apiUrl())
        val application = RuntimeEnvironment.getApplication() as BaseApplication
        AppInit.init(application)
        application.initSdk()
        // as the app's start registers them
        ModuleManager.getInstance().registerModule(app.callback2.ActivityCallback::class.java, app.task.nav.TaskEntryImpl())
        ModuleManager.getInstance().registerModule(app.subscription.SubscriptionView::class.java, h.q.s.j.service.BackpackServiceImpl())
        ModuleManager.getInstance().registerModule(app.subscription.DiamondNavigation::class.java, app.diamond.navigation.DiamondNavigator())
        ApiRepository.uploadDeviceInfo { }.timeout(10, TimeUnit.SECONDS)
        waitFor { !UserManager.instance.getToken().isNullOrEmpty() }
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server.url")
    }

    @Test
    fun meTabShowsTheProfileRecentHistoryAndOpensEachRowsScreen() {
        var watched = 0
        ApiRepository.reportWatchProgress("m2", 0, 10, 100) { watched++ }
        waitFor { watched == 1 }
        ApiRepository.reportWatchProgress("v1", 2, 10, 100) { watched++ }
        waitFor { watched == 2 }

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val me = MeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        val view = me.requireView()
        val user = server.store.userByToken(UserManager.instance.getToken())
        assertEquals(user.token, view.findViewById<TextView>(IdResources.meFragmentTvIdContent).text.toString())
        assertEquals(user.nickname, view.findViewById<TextView>(IdResources.meFragmentTvUsername).text.toString())

        val history = view.findViewById<RecyclerView>(IdResources.meFragmentRvRecentHistory)
        waitFor { (history.adapter?.itemCount ?: 0) == 2 }
        assertEquals(listOf("Video 1", "Manga 2"), (0 until 2).map { shown(history, it, RowIds.historyItemTitle) })

        // each row by its label opens its screen
        val rows = mapOf(
            "60392" to "com.evsatia.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondActivity",
            "60390" to "com.evsatia.services_task.ui.activity.TaskCenterActivity",
            "60393" to "com.evsatia.module_me.ui.activity.PurchaseRecordActivity",
            "60394" to "com.evsatia.services_task.ui.activity.InviteTaskActivity",
            "60391" to "com.evsatia.services_wallet.xbackpack.ui.activity.BackpackActivity",
            "60310" to "com.evsatia.module_me.ui.activity.FavorRecordActivity",
            "60319" to "com.evsatia.module_me.ui.activity.FeedbackActivity",
            "60334" to "com.evsatia.module_me.ui.activity.SettingsActivity",
        )
        val menu = view.findViewById<RecyclerView>(IdResources.meFragmentRvList)
        val labels = (0 until menu.adapter!!.itemCount).map { shown(menu, it, RowIds.meItemLabel) }
        for ((label, screen) in rows) {
            click(menu, labels.indexOf(label))
            assertEquals(label, screen, shadowOf(host).nextStartedActivity?.component?.className)
        }
        // check for update: the server's newer version shows the update dialog
        click(menu, labels.indexOf("60358"))
        waitFor { ShadowDialog.getLatestDialog() is UpdateDialog }
    }

    private fun shown(list: RecyclerView, position: Int, id: Int): String {
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView.findViewById<TextView>(id).text.toString()
    }

    private fun click(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 100_000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

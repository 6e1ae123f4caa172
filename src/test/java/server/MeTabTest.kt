package server

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.session.AccountManager
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.config.AppConfig
import app.lang.AppInit
import app.me.IdResources
import app.startup.FeedbackManager
import app.user.UserManager
import com.common.api.model.FeedbackRequest
import com.evsatia.module_me.R as MeR
import com.evsatia.module_me.ui.activity.InformationActivity
import com.evsatia.module_me.ui.activity.NameActivity
import com.evsatia.module_me.ui.fragment.MeFragment
import com.evsatia.module_me.ui.reddot.TagTextView
import com.evsatia.roambox.MainActivity
import me.IdResources as RowIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The Me tab against the server replacement (in this package to set what the server holds). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UnnamedDimenResources::class]) // the manga tab beside it reads unnamed dimensions
class MeTabTest {
    companion object {
        // one server for the class: the app's user (a singleton) stays logged in to it between tests
        private val server by lazy { AppServer().also { it.start(0) } }
    }

    @Before
    fun start() {
        System.setProperty("app.server.url", server.apiUrl())
        // as after the start: the visitor logged in and the config loaded
        val application = RuntimeEnvironment.getApplication() as BaseApplication
        AccountManager.getInstance().setPrefs(application.appPrefs)
        var loggedIn = false
        AccountManager.getInstance().fastLogin { loggedIn = it.isSuccess }
        AppConfig.getInstance().initialize(application)
        waitFor { loggedIn && AppConfig.getInstance().isDataLoaded() }
    }

    @After
    fun stop() {
        System.clearProperty("app.server.url")
    }

    @Test
    fun meTabShowsTheProfileRecentHistoryAndOpensEachRowsScreen() {
        var watched = 0
        ApiRepository.reportWatchProgress("m2", 0, 10, 100) { watched++ }
        waitFor { watched == 1 }
        ApiRepository.reportWatchProgress("v1", 2, 10, 100) { watched++ }
        waitFor { watched == 2 }

        val (host, me) = openMeTab()
        val view = me.requireView()
        val user = server.store.userByToken(UserManager.instance.getToken())
        assertEquals(user.token, view.findViewById<TextView>(IdResources.meFragmentTvIdContent).text.toString())
        assertEquals(user.nickname, view.findViewById<TextView>(IdResources.meFragmentTvUsername).text.toString())

        val history = view.findViewById<RecyclerView>(IdResources.meFragmentRvRecentHistory)
        waitFor { (history.adapter?.itemCount ?: 0) == 2 }
        assertEquals(listOf("Video 1", "Manga 2"), (0 until 2).map { shown(history, it, RowIds.historyItemTitle) })
        // the newest, a video, opens the video's detail
        click(history, 0)
        val video = shadowOf(host).nextStartedActivity
        assertEquals("com.evsatia.module_video.ui.activities.VideoDetailActivity", video?.component?.className)
        assertEquals("v1", video.getStringExtra(AppInit.getString3(30574)))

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
        for ((label, screen) in rows) {
            me.tapMenuRow(label)
            assertEquals(label, screen, shadowOf(host).nextStartedActivity?.component?.className)
        }
        // check for update: a newer version on the server shows the update dialog
        server.store.section("version")["code"] = AppConfig.getInstance().versionCode + 1
        me.tapMenuRow("60358")
        waitFor { runCatching { me.updateDialog.isShowing }.getOrDefault(false) }
    }

    @Test
    fun checkForUpdateSaysUpToDateWhenTheServerHasNoNewerVersion() {
        server.store.section("version")["code"] = AppConfig.getInstance().versionCode
        val (_, me) = openMeTab()
        me.tapMenuRow("60358")
        waitFor { ShadowToast.getTextOfLatestToast() == "60357" }
        assertFalse(runCatching { me.updateDialog }.isSuccess)
    }

    @Test
    fun anUnreadFeedbackReplyPutsARedDotOnTheFeedbackRow() {
        fun b64(text: String) = android.util.Base64.encodeToString(text.toByteArray(), android.util.Base64.NO_WRAP)
        var sent = false
        FeedbackManager.instance.submitFeedback(FeedbackRequest().apply {
            feedbackType = 1; email = "a@b.c"; content = b64("pages load slowly")
        }) { sent = it.isSuccess }
        waitFor { sent } // the server answers it with a reply, unread
        val (_, me) = openMeTab()
        val menu = me.requireView().findViewById<RecyclerView>(IdResources.meFragmentRvList)
        val labels = (0 until menu.adapter!!.itemCount).map { shown(menu, it, RowIds.meItemLabel) }
        fun dot(label: String) = row(menu, labels.indexOf(label)).findViewById<TagTextView>(RowIds.meItemLabel).tagText
        waitFor { dot("60319") == "." }
        assertEquals("", dot("60310"))
    }

    @Test
    fun aNicknameChangedFromTheHeaderShowsOnTheHeaderOnReturn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val me = meTabOf(main.get())
        me.requireView().findViewById<View>(IdResources.meFragmentIvEditUserinfo).performClick()
        val edit = shadowOf(main.get()).nextStartedActivity
        assertEquals(InformationActivity::class.java.name, edit?.component?.className)
        main.pause().stop()

        // the profile screen: nickname row -> NameActivity -> confirm comes back with the name
        val info = Robolectric.buildActivity(InformationActivity::class.java, edit).setup()
        val rows = info.get().findViewById<RecyclerView>(MeR.id.me_activity_information_rv)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val name = Robolectric.buildActivity(NameActivity::class.java, shadowOf(info.get()).nextStartedActivity).setup().get()
        name.findViewById<EditText>(MeR.id.me_activity_name_et_username).setText("Neo")
        name.findViewById<View>(MeR.id.biz_activity_tv_confirm).performClick()
        deliverStarted(name, info)
        val user = server.store.userByToken(UserManager.instance.getToken())
        waitFor { user.nickname == "Neo" && UserManager.instance.getUser()?.summary == "Neo" }
        info.pause().stop().destroy()

        main.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Neo", me.requireView().findViewById<TextView>(IdResources.meFragmentTvUsername).text.toString())
    }

    /** The Me tab, the last page of the main screen. */
    private fun openMeTab(): Pair<MainActivity, MeFragment> {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return host to meTabOf(host)
    }

    private fun meTabOf(host: MainActivity): MeFragment {
        host.viewPager.setCurrentItem(host.viewPager.adapter!!.itemCount - 1, false)
        shadowOf(Looper.getMainLooper()).idle()
        return host.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
    }

    private fun shown(list: RecyclerView, position: Int, id: Int): String =
        row(list, position).findViewById<TextView>(id).text.toString()

    private fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    private fun click(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 100_000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

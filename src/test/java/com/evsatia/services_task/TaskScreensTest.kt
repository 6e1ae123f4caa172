package com.evsatia.services_task

import android.os.Looper
import android.widget.TextView
import app.account.session.AccountManager
import app.base.BaseApplication
import app.callback2.ActivityCallback as TaskCallback
import app.lang.AppInit
import app.module.ModuleManager
import app.subscription.TimestampStore
import app.task.nav.TaskEntryImpl
import app.user.UserManager
import login.bridge.LoginApiImpl
import service.login.LoginApi
import com.evsatia.services_task.ui.activity.TaskCenterActivity
import com.evsatia.services_task.ui.fragment.DailyFragment
import com.evsatia.services_ad.ui.PAGRewardAdActivity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The task centre's jobs from its screens, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TaskScreensTest {
    private val srv = server.AppServer()
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    @Before
    fun start() {
        AppInit.init(app)
        app.initSdk()
        srv.start(0)
        System.setProperty("app.server.url", srv.apiUrl())
        // as AppInitializer.registerServices does; the wallet's TimestampStore (WalletBridge) is not in the build
        // yet, so a plain holder stands for it
        ModuleManager.getInstance().registerModule(TaskCallback::class.java, TaskEntryImpl())
        ModuleManager.getInstance().registerModule(LoginApi::class.java, LoginApiImpl())
        ModuleManager.getInstance().registerModule(TimestampStore::class.java, object : TimestampStore {
            override var lastSyncTime = 0L
            override var nextSyncTime = 0L
            override fun awaitSync(resetCache: Boolean) {}
        })
        // the app's visitor log-in gives UserManager its token (a fresh server: forget the last one)
        UserManager.instance.accountState.initManager(app)
        var loggedIn: Boolean? = null
        AccountManager.instance.visitorLogin { loggedIn = it.isSuccess }
        assertTrue(await { loggedIn })
    }

    @After
    fun stop() {
        srv.stop()
        System.clearProperty("app.server.url")
    }

    private fun points(): Long {
        val con = URL(srv.apiUrl()).openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        val body = JSONObject().put("code", "102").put("type", 3).put("data", JSONObject().put("25", UserManager.instance.getToken()))
        con.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(con.inputStream.readBytes().toString(Charsets.UTF_8)).getJSONObject("data").getLong("33")
    }

    private fun <T> await(value: () -> T?): T {
        repeat(200) {
            // answers come on a worker thread: give it real time, then run what it posted
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
        }
        throw AssertionError("no answer")
    }

    @Test
    fun checkInOnceADay() {
        val screen = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().get()
        val checkIn = await { screen.findViewById<TextView>(R.id.task_fragment_check_in_tv_Check_In)?.takeIf { it.isEnabled } }
        checkIn.performClick()
        await { if (points() == 5L) true else null }

        // the same day again: refused
        val again = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().get()
        val button = await { again.findViewById<TextView>(R.id.task_fragment_check_in_tv_Check_In) }
        await { if (!button.isEnabled) true else null }
        button.performClick()
        // ToastHelper shows its text in its own view
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.biz_toast_tv_toastText)
        assertEquals(AppInit.getString3(60423), toast.text.toString())
        assertEquals(5L, points())
    }

    @Test
    fun theAdTaskOpensTheRewardedAdAndItsClaimGivesTheReward() {
        val controller = Robolectric.buildActivity(TaskCenterActivity::class.java).setup()
        val screen = controller.get()
        val pager = screen.findViewById<ViewPager2>(R.id.task_activity_vp2)
        await { pager.adapter }
        pager.currentItem = 1
        // the daily list; the ad task (type 9) needs 3 ads
        fun adRow() = await {
            val list = screen.supportFragmentManager.fragments.filterIsInstance<DailyFragment>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.task_fragment_daily_rv)
            // the small test screen shows one row: scroll to the ad task's row (index 2)
            list?.scrollToPosition(2)
            list?.findViewHolderForAdapterPosition(2)?.itemView
        }
        repeat(3) {
            adRow().findViewById<View>(R.id.ll_quest_reward).performClick()
            val adIntent = shadowOf(screen).nextStartedActivity
            assertEquals(PAGRewardAdActivity::class.java.name, adIntent.component!!.className)
            // the rewarded ad shows, rewards and closes: back to the task centre (80800), which counts it
            val ad = Robolectric.buildActivity(PAGRewardAdActivity::class.java, adIntent).setup().get()
            await { if (ad.isFinishing) true else null }
            controller.newIntent(shadowOf(ad).nextStartedActivity)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the reward time is recorded
        assertTrue(app.getTempPrefs().getLong(AppInit.getString3(30044), 0L) > 0L)
        // now claimable: the claim gives its 15 points once
        adRow().findViewById<View>(R.id.ll_quest_reward).performClick()
        await { if (points() == 15L) true else null }
    }
}

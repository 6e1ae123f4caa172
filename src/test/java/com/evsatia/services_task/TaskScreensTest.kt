package com.evsatia.services_task

import android.os.Looper
import android.widget.TextView
import app.account.session.AccountManager
import app.base.BaseApplication
import app.lang.AppInit
import app.user.UserManager
import com.evsatia.services_task.ui.activity.TaskCenterActivity
import com.evsatia.services_task.ui.activity.InviteTaskActivity
import com.evsatia.services_task.ui.activity.RewardDetailActivity
import com.evsatia.services_task.ui.fragment.invitetask.InvitationRulesFragment
import com.google.android.material.tabs.TabLayout
import android.content.ClipboardManager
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
import org.robolectric.shadows.ShadowToast
import server.deliverStarted
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The task centre's jobs from its screens, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class TaskScreensTest {
    private val srv = server.AppServer()
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    @Before
    fun start() {
        app.initSdk()
        srv.start(0)
        System.setProperty("app.server.url", srv.apiUrl())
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

    private fun call(code: String, data: JSONObject): Any {
        val con = URL(srv.apiUrl()).openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        val body = JSONObject().put("code", code).put("type", 3).put("data", data)
        con.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(con.inputStream.readBytes().toString(Charsets.UTF_8)).get("data")
    }

    private fun points() = (call("102", JSONObject().put("25", UserManager.instance.getToken())) as JSONObject).getLong("33")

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
            assertTrue(deliverStarted(ad, controller) === screen)
            shadowOf(Looper.getMainLooper()).idle()
        }
        await { adRow().findViewById<TextView>(R.id.taskProgress).text.toString().takeIf { it.endsWith("(3/3)") } }
        // the reward time is recorded
        assertTrue(app.getTempPrefs().getLong(AppInit.getString3(30044), 0L) > 0L)
        // now claimable: the claim gives its 15 points once
        adRow().findViewById<View>(R.id.ll_quest_reward).performClick()
        await { if (points() == 15L) true else null }
    }

    @Test
    fun theInviteScreenShowsTheLinkTheFriendsTheRewardsAndTheRules() {
        // a friend binds this user's code
        val code = (call("167", JSONObject().put("25", UserManager.instance.getToken())) as JSONObject).getString("334")
        val friend = (call("102", JSONObject().put("247", "friend-device")) as JSONObject).getString("25")
        call("193", JSONObject().put("token", friend).put("code", code))

        val screen = Robolectric.buildActivity(InviteTaskActivity::class.java).setup().get()
        val friends = screen.findViewById<RecyclerView>(R.id.rvInvitedRecord)
        assertEquals(1, await { friends.adapter?.itemCount })
        assertEquals("50", await { screen.findViewById<TextView>(R.id.tvPointsValue).text.toString().takeIf { it != "" } })
        // the link (with the code) goes to the clipboard
        await { screen.findViewById<View>(R.id.clLink).performClick(); clip(screen) }.let { assertTrue(it, it.contains("/invite/$code")) }

        // reward details: the invited friend
        screen.findViewById<View>(R.id.tvRewardDetails).performClick()
        val details = Robolectric.buildActivity(RewardDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals(1, await { details.findViewById<RecyclerView>(R.id.task_activity_reward_detail_rv).adapter?.itemCount })

        // rules: two tabs, rules and FAQ
        screen.findViewById<View>(R.id.tvInvitationRules).performClick()
        val rules = await { screen.supportFragmentManager.fragments.filterIsInstance<InvitationRulesFragment>().firstOrNull()?.view }
        val tabs = rules.findViewById<TabLayout>(R.id.fragment_invitation_rules_tablayout)
        assertEquals(listOf(AppInit.getString3(60435), AppInit.getString3(60443)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_single_font_size).text.toString() })
    }

    private fun clip(activity: android.app.Activity): String? =
        (activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .primaryClip?.getItemAt(0)?.text?.toString()
}

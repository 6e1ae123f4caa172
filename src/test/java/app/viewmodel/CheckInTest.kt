package app.viewmodel

import android.os.Looper
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.lang.AppInit
import app.module.ModuleManager
import app.subscription.TimestampStore
import app.user.UserManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** J11 and J12 through the check-in and task view models against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CheckInTest {
    private val srv = server.AppServer()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        AppInit.init(app)
        app.initSdk()
        srv.start(0)
        System.setProperty("app.server.url", srv.apiUrl())
        // the wallet's TimestampStore (user.wallet.cache.bridge.WalletBridge) is not in the build yet: a plain holder
        ModuleManager.getInstance().registerModule(TimestampStore::class.java, object : TimestampStore {
            override var lastSyncTime = 0L
            override var nextSyncTime = 0L
            override fun awaitSync(resetCache: Boolean) {}
        })
        // the app's visitor log-in gives UserManager its token (a fresh server: forget the last one)
        UserManager.instance.accountState.initManager(app)
        var loggedIn: Boolean? = null
        ApiRepository.uploadDeviceInfo { loggedIn = it.isSuccess }
        assertTrue(await { loggedIn })
    }

    @After
    fun stop() {
        srv.stop()
        System.clearProperty("app.server.url")
    }

    private fun post(code: String, data: Any): JSONObject {
        val con = URL(srv.apiUrl()).openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.outputStream.use { it.write(JSONObject().put("code", code).put("type", 3).put("data", data).toString().toByteArray()) }
        return JSONObject(con.inputStream.readBytes().toString(Charsets.UTF_8)).getJSONObject("data")
    }

    private fun points() = post("102", JSONObject().put("25", UserManager.instance.getToken())).getLong("33")

    private fun <T> await(value: () -> T?): T {
        repeat(200) {
            // the answer comes on a worker thread: give it real time, then run what it posted
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
        }
        throw AssertionError("no answer")
    }

    @Test
    fun checkInOnceADayRaisesPointsAndTheBonusIsClaimedWhenReached() {
        // the check-in tab loads the status first (it gives the day the check-in is sent for)
        val tasks = TaskViewModel()
        tasks.requestData()
        assertTrue(await { tasks.getDataLive().value })
        val vm = MainViewModel()
        vm.refresh()
        assertTrue(await { vm.getLoadingLive().value })
        assertEquals(5L, points())
        assertEquals("check-in day 1", vm.getFirstTask()!!.rewardName)

        vm.getLoadingLive().value = null
        vm.refresh()
        assertFalse(await { vm.getLoadingLive().value })
        assertEquals(1900, vm.getSettings()!!.serverType)
        assertEquals(5L, points())

        // the status lists the 3-day bonus as not reached: its claim is refused
        tasks.getDataLive().value = null
        tasks.requestData()
        assertTrue(await { tasks.getDataLive().value })
        val three = vm.getItems()!!.first { it.continuousSignDays == 3 }
        assertEquals(0, three.rewardStatus)
        vm.loadPage(1003, three.continuousSignId)
        assertFalse(await { vm.getErrorLive().value })
        assertEquals(5L, points())
    }

    @Test
    fun aDoneTaskIsClaimedOnceForItsReward() {
        val vm = TaskViewModel()
        vm.requestSync()
        assertTrue(await { vm.getBusyLive().value })
        val ads = vm.loadSortedTasks()!!.first { it.taskType == 9 }
        // the ad task: its claim records the ads watched
        vm.requestTask(ads.taskId!!, 0)
        assertTrue(await { vm.getSaveLive().value })
        assertEquals(15L, points())
        vm.getSaveLive().value = null
        vm.requestTask(ads.taskId!!, 0)
        assertFalse(await { vm.getSaveLive().value })
        assertEquals(15L, points())
    }
}

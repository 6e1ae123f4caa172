package com.evsatia.services_wallet.utils.orderchecker

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.order.checker.OrderChecker
import app.order.checker.OrderConfirmDialog
import app.res.ViewIds
import app.user.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OrderCheckerTest {
    private val server = AppServer()

    @Before
    fun start() {
        server.start(0)
        System.setProperty("app.server.url", server.apiUrl())
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        UserManager.getInstance().initManager(app) // a new visitor on this server
        assertTrue(ApiRepository.uploadDeviceInfo {}.timeout(10, TimeUnit.SECONDS))
        idle()
    }

    @After
    fun stop() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Waits (bounded) until [host] starts a screen. */
    private fun startedBy(host: Activity) = (1..100).firstNotNullOfOrNull {
        idle()
        shadowOf(host).nextStartedActivity ?: null.also { Thread.sleep(50) }
    }

    @Test
    fun aPaidOrderIsConfirmedByTheServerAndTheCheckerShowsIt() {
        val token = UserManager.getInstance().getToken()!!
        ApiRepository.fetchCurrencyBalance("d1", 1, false) {}
        var orderId: String? = null
        for (i in 1..100) { orderId = server.lastOrderId(token); if (orderId != null) break; Thread.sleep(20) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // unpaid: the server says so and no checker screen opens
        OrderChecker.getInstance().submit(listOf(orderId!!), orderId, "inapp", "d1", "", "", 0.99, 1, "", orderId)
        assertNull((1..20).firstNotNullOfOrNull { idle(); Thread.sleep(50); shadowOf(host).nextStartedActivity })

        server.markPaid(orderId)
        OrderChecker.getInstance().submit(listOf(orderId), orderId, "inapp", "d1", "", "", 0.99, 1, "", orderId)
        val intent = startedBy(host)
        assertNotNull(intent)
        assertEquals(OrderCheckerActivity::class.java.name, intent!!.component!!.className)

        val checker = Robolectric.buildActivity(OrderCheckerActivity::class.java, intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as OrderConfirmDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(ViewIds.orderConfirm)!!.performClick()
        assertTrue(checker.isFinishing)
    }
}

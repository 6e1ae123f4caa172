package com.evsatia.services_wallet.xshop.gpm.ui.activities

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.core.wallet.ViewIds
import app.user.UserManager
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
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.WalletFixture
import store.dialog.ResultDialog
import store.mall.navigation.MelnoVikNavigator
import java.time.Duration
import java.util.concurrent.TimeUnit
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class PointsMallTest {
    private val server = AppServer()
    private lateinit var token: String

    @Before
    fun start() {
        server.start(0)
        System.setProperty("app.server.url", server.apiUrl())
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        UserManager.getInstance().initManager(app) // a new visitor on this server
        assertTrue(ApiRepository.uploadDeviceInfo {}.timeout(10, TimeUnit.SECONDS))
        idle()
        token = UserManager.getInstance().getToken()!!
    }

    @After
    fun stop() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun dialog() = ShadowDialog.getLatestDialog() as ResultDialog

    private fun ResultDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun exchangeSpendsPointsOnlyWhenThereAreEnoughAndIsRecorded() {
        WalletFixture.givePoints(server, token, 30)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MelnoVikNavigator().navigate(host)
        val mall = Robolectric.buildActivity(MelnoVikActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = mall.findViewById<RecyclerView>(ViewIds.shopItems)
        val points = mall.findViewById<TextView>(ViewIds.pointsCount)
        waitFor("the goods") { list.adapter?.itemCount == 3 && list.childCount == 3 }
        assertEquals("30", points.text.toString())

        // the reading ticket costs 20: the exchange dialog, then confirm
        list.getChildAt(0).performClick()
        assertEquals("60193", dialog().text(store.ViewIds.message))
        dialog().findViewById<TextView>(store.ViewIds.secondaryButton)!!.performClick()
        waitFor("the exchange") { dialog().text(store.ViewIds.message) == "60198" }
        assertEquals("10", points.text.toString())
        assertEquals(10L, WalletFixture.points(server, token))
        assertEquals(1, WalletFixture.props(server, token, "ticket"))

        // 10 points left: the same goods is refused with the not-enough dialog, the server keeps the points
        dialog().dismiss()
        Thread.sleep(1000) // the row's tap debounce
        list.getChildAt(0).performClick()
        assertEquals("60200", dialog().text(store.ViewIds.message))
        assertEquals(10L, WalletFixture.points(server, token))

        // the records screen lists the exchange
        dialog().dismiss()
        mall.findViewById<TextView>(ViewIds.save).performClick()
        val records = Robolectric.buildActivity(MelnoVikRecordsActivity::class.java, shadowOf(mall).nextStartedActivity)
            .setup().get()
        val rows = records.findViewById<RecyclerView>(com.evsatia.services_wallet.R.id.points_mall_records_activity_data_list)
        waitFor("the records") { rows.adapter?.itemCount == 1 }
    }
}

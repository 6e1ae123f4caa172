package com.evsatia.services_wallet.xshop.gdiamond.v1.ui.activities

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.res.ViewIds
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
import server.AppServer
import java.util.concurrent.TimeUnit
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class DiamondRecordsTest {
    private val server = AppServer()

    @Before
    fun start() {
        server.start(0)
        System.setProperty("app.server.url", server.apiUrl())
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        UserManager.getInstance().initManager(app) // a new visitor on this server
        assertTrue(ApiRepository.uploadDeviceInfo {}.timeout(10, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun rechargeRecordsListThePaidOrdersWithTheirDiamonds() {
        // two web orders for diamonds; the second (300 + 30) is paid
        val token = UserManager.getInstance().getToken()!!
        for (product in listOf("d1", "d2")) {
            val before = server.lastOrderId(token)
            ApiRepository.fetchCurrencyBalance(product, 1, false) {}
            waitFor("the order") { server.lastOrderId(token).let { it != null && it != before } }
        }
        server.markPaid(server.lastOrderId(token))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DiamondRecordsActivity.start(host)
        val records = Robolectric.buildActivity(DiamondRecordsActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val list = records.findViewById<RecyclerView>(ViewIds.walletRecordsActivityDataList)
        waitFor("the records") { list.adapter?.itemCount == 1 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertEquals("330", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(ViewIds.tvRechargeCost).text.toString())
    }
}

package com.evsatia.services_wallet.xshop.gdiamond.v1.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.module.ModuleManager
import app.res.ViewIds
import app.subscription.DiamondNavigation
import app.user.UserManager
import com.evsatia.roamboxpro.R
import com.evsatia.services_wallet.core.RBBillingLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.WalletFixture
import server.startWithVisitor
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class DiamondTest {
    private val server = AppServer()

    @Before
    fun start() {
        val app = server.startWithVisitor()
        // as AppInitializer's billing start does
        RBBillingLauncher.getInstance().init(app)
    }

    @After
    fun stop() = server.stop()

    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(0, 0); layout(0, 0, 1000, 3000) }

    private fun grid(list: RecyclerView, position: Int) =
        list.laidOut().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<RecyclerView>(ViewIds.rvPaymentList).laidOut()

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.biz_toast_tv_toastText)?.text?.toString()

    @Test
    fun listsGoogleSkusAndEWalletProductsAndPayingStaysUnpaid() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.instance.getModule(DiamondNavigation::class.java).openDiamond(host, 0, 20000, "me", "diamond")
        val controller = Robolectric.buildActivity(DiamondActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(ViewIds.wallet1stActivityRvCharge)
        // the Google column (header, its grid), a separator, the e-wallet column's header (its grid starts folded)
        waitFor("the payment columns") { list.adapter?.itemCount == 4 }
        assertEquals(3, grid(list, 1).adapter!!.itemCount) // the store's details for the server's three SKUs
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals(3, grid(list, 4).adapter!!.itemCount) // the server's e-wallet products

        // the first Google SKU is preselected; paying opens the store's sheet, which answers cancelled
        val recharge = screen.findViewById<View>(ViewIds.wallet1stActivityTvRecharge)
        waitFor("the selection") { recharge.isEnabled }
        recharge.performClick()
        waitFor("the unpaid answer") { toast() == "60143" }
        assertFalse(screen.isFinishing)

        // an e-wallet product: the server makes a web order and its page opens; back on the screen the order reads unpaid
        val token = UserManager.getInstance().getToken()!!
        grid(list, 4).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowToast.reset()
        Thread.sleep(1000) // ClickDebouncer drops a second tap on the same view within a second
        recharge.performClick()
        waitFor("the web order's page") { shadowOf(screen).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val order = server.lastOrderId(token)!!
        assertEquals(server.baseUrl() + "/pay/" + order, shadowOf(screen).nextStartedActivity.dataString)
        controller.pause().stop().restart().start().resume()
        waitFor("the unpaid answer") { toast() == "60143" }
        assertEquals(0L, WalletFixture.diamonds(server, token))
    }

    @Test
    fun aWebOrderThatThePaymentPagePaidRaisesTheBalanceAndClosesTheScreen() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.instance.getModule(DiamondNavigation::class.java).openDiamond(host, 0, 20000, "me", "diamond")
        val controller = Robolectric.buildActivity(DiamondActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(ViewIds.wallet1stActivityRvCharge)
        waitFor("the payment columns") { list.adapter?.itemCount == 4 }
        list.laidOut().findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        grid(list, 4).findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 300 diamonds and 30 more
        val token = UserManager.getInstance().getToken()!!
        screen.findViewById<View>(ViewIds.wallet1stActivityTvRecharge).performClick()
        waitFor("the web order's page") { shadowOf(screen).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }

        server.markPaid(server.lastOrderId(token)!!) // the payment page took the money
        controller.pause().stop().restart().start().resume()
        waitFor("the paid answer") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("60177", toast())
        assertEquals(330L, WalletFixture.diamonds(server, token))
        assertEquals("330", screen.findViewById<TextView>(ViewIds.wallet1stActivityTopTvPoint).text.toString())
    }
}

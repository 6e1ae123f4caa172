package com.evsatia.services_wallet.utils.orderchecker

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event.nav.ActivityNav
import app.module.ModuleManager
import app.order.checker.OrderConfirmDialog
import app.res.ViewIds
import app.subscription.DiamondNavigation
import app.user.UserManager
import com.android.billingclient.api.BillingClient
import com.evsatia.services_wallet.core.RBBillingLauncher
import com.evsatia.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import server.AppServer
import server.WalletFixture
import server.deliverStarted
import server.startWithVisitor
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class OrderCheckerTest {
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

    @Test
    fun aPlayPurchaseIsCheckedWithTheServerAndOnlyAPaidOneShowsTheChecker() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the diamond centre as the Me tab opens it (source 1: the screen stays open after a purchase)
        ModuleManager.instance.getModule(DiamondNavigation::class.java).openDiamond(host, 1, 20000, "me", "diamond")
        val screen = Robolectric.buildActivity(DiamondActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(ViewIds.wallet1stActivityRvCharge)
        waitFor("the payment columns") { list.adapter?.itemCount == 4 }
        list.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(ViewIds.rvPaymentList).laidOut()
        val recharge = screen.findViewById<View>(ViewIds.wallet1stActivityTvRecharge)
        waitFor("the preselected Google SKU") { recharge.isEnabled }
        val token = UserManager.getInstance().getToken()!!
        val order = WalletFixture.playOrder(server, token, "diamond_60") // the first SKU: 60 diamonds

        // Play completes the purchase, the order is still unpaid: the check says so and no checker opens
        BillingClient.completeNextPurchase(order)
        recharge.performClick()
        waitFor("the unpaid check") { ShadowLog.getLogsForTag(ActivityNav.TAG).any { it.msg.startsWith("startPurchasePayment") } }
        assertNull(shadowOf(screen).nextStartedActivity)

        server.markPaid(order)
        Thread.sleep(1000) // ClickDebouncer drops a second tap on the same view within a second
        BillingClient.completeNextPurchase(order)
        recharge.performClick()
        waitFor("the checker") { shadowOf(screen).peekNextStartedActivity() != null }
        val checker = deliverStarted(screen, null)
        assertTrue(checker is OrderCheckerActivity)
        val dialog = ShadowDialog.getLatestDialog() as OrderConfirmDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(ViewIds.orderConfirm)!!.performClick()
        assertTrue(checker.isFinishing)
        assertEquals(60L, WalletFixture.diamonds(server, token))
        assertEquals("60", screen.findViewById<TextView>(ViewIds.wallet1stActivityTopTvPoint).text.toString())
    }
}

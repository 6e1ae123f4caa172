package com.evsatia.services_wallet.xshop.gvvc.ui.activities

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.module.ModuleManager
import app.subscription.SubscriptionApi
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
import server.startWithVisitor
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class VipViewingCardTest {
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

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.biz_toast_tv_toastText)?.text?.toString()

    @Test
    fun listsSkusAndPrivilegesAndAPurchaseStaysUnpaid() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.instance.getModule(SubscriptionApi::class.java).openSubscribe(host, 0, 10000, "me", "vip")
        val controller = Robolectric.buildActivity(VipViewingCard2ndActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = controller.get()
        assertEquals(4, screen.findViewById<RecyclerView>(R.id.wallet_activity_vvc_2nd_rv_privileges).adapter!!.itemCount)
        val methods = screen.findViewById<RecyclerView>(R.id.wallet_activity_vvc_2nd_rv_payment_method)
        // the Google section (header, its grid), a separator, the e-wallet section's header (its grid starts folded)
        waitFor("the payment sections") { methods.adapter?.itemCount == 4 }
        val grid = methods.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.vip_pay_grid_list)
        assertEquals(2, grid.adapter!!.itemCount) // the store's details for the server's two VIP SKUs

        // the first SKU is preselected; buying opens the store's sheet, which answers cancelled
        val open = screen.findViewById<TextView>(R.id.wallet_activity_vvc_2nd_tv_open_vip)
        grid.laidOut()
        waitFor("the selection") { open.isEnabled }
        open.performClick()
        waitFor("the unpaid answer") { toast() == "60143" }
        assertFalse(screen.isFinishing)

        // the e-wallet: the server makes a web order and its page opens; back on the screen the order reads unpaid
        methods.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        methods.laidOut().findViewHolderForAdapterPosition(4)!!.itemView.findViewById<RecyclerView>(R.id.vip_pay_grid_list)
            .laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowToast.reset()
        Thread.sleep(1000) // ClickDebouncer drops a second tap on the same view within a second
        open.performClick()
        waitFor("the web order's page") { shadowOf(screen).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        controller.pause().stop().restart().start().resume()
        waitFor("the unpaid answer") { toast() == "60143" }
        assertFalse(UserManager.getInstance().isVipActive())
    }
}

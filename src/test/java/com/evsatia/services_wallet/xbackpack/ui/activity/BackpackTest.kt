package com.evsatia.services_wallet.xbackpack.ui.activity

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ApiRepository
import app.common.wallet.ViewIds
import app.ui.dialog2.MessageDialog
import app.user.UserManager
import com.evsatia.bizlibrary.ui.loading.RBLoadingView
import com.evsatia.services_wallet.xshop.gpm.ui.activities.MelnoVikActivity
import h.q.s.j.service.BackpackServiceImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.WalletFixture
import java.time.Duration
import java.util.concurrent.TimeUnit
import server.startWithVisitor
import server.waitFor
import server.deliverStarted
import server.openMain
import org.junit.Assert.assertSame
import com.evsatia.module_me.ui.fragment.MeFragment
import server.openMainTab
import server.tapMenuRow

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(shadows = [server.UnnamedDimenResources::class]) // the main screen's manga tab
class BackpackTest {
    private val server = AppServer()
    private lateinit var token: String

    @Before
    fun start() {
        server.startWithVisitor() // a new visitor on this server, logged in as the app's start does
        token = UserManager.getInstance().getToken()!!
    }

    @After
    fun stop() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun usingTheLastPropUpdatesTheServerAndTheEmptyBackpackLeadsToTheMall() {
        // a VIP card (1 day) from the points mall
        WalletFixture.givePoints(server, token, 120)
        assertTrue(ApiRepository.submitPurchase("p2") {}.timeout(10, TimeUnit.SECONDS))
        assertEquals(1, WalletFixture.props(server, token, "vip1"))

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BackpackServiceImpl().launchPurchase(host)
        val backpack = Robolectric.buildActivity(BackpackActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        lateinit var list: RecyclerView
        waitFor("the props") {
            backpack.findViewById<RecyclerView?>(ViewIds.walletFragmentItembagRv)?.also { list = it }?.adapter?.itemCount == 1 &&
                list.childCount == 1
        }

        list.getChildAt(0).findViewById<android.view.View>(app.res.ViewIds.propsAction).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MessageDialog
        dialog.confirmButton!!.performClick()
        waitFor("the use") { WalletFixture.props(server, token, "vip1") == 0 && list.adapter!!.itemCount == 0 }
        // the card's day of VIP
        assertTrue(WalletFixture.vipUntil(server, token) > System.currentTimeMillis() + 23 * 3_600_000L)

        val empty = backpack.findViewById<RBLoadingView>(ViewIds.fragmentItembagLoadingView)
        empty.button.performClick()
        assertEquals(MelnoVikActivity::class.java.name, shadowOf(backpack).nextStartedActivity.component!!.className)
        assertTrue(backpack.isFinishing)
    }

    @Test
    fun usingAReadingTicketReturnsToTheOneMainScreen() {
        WalletFixture.givePoints(server, token, 20)
        assertTrue(ApiRepository.submitPurchase("p1") {}.timeout(10, TimeUnit.SECONDS))
        val main = openMain()

        BackpackServiceImpl().launchPurchase(main.get())
        val backpack = Robolectric.buildActivity(BackpackActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        lateinit var list: RecyclerView
        waitFor("the ticket") {
            backpack.findViewById<RecyclerView?>(ViewIds.walletFragmentItembagRv)?.also { list = it }?.adapter?.itemCount == 1 &&
                list.childCount == 1
        }
        // the ticket is used while reading: its "use" goes back to the main screen that is already open
        list.getChildAt(0).findViewById<android.view.View>(app.res.ViewIds.propsAction).performClick()
        assertTrue(backpack.isFinishing)
        assertSame(main.get(), deliverStarted(backpack, main))
    }

    @Test
    fun aNewUsersEmptyBackpackFromTheMeTabShowsTheTipsAndLeadsToTheMall() {
        val (main, me) = openMainTab<MeFragment>(3)
        me.tapMenuRow("60391")
        val backpack = deliverStarted(main, null)

        val empty = backpack.findViewById<RBLoadingView>(ViewIds.fragmentItembagLoadingView)
        // the clock stands still until the empty answer is in, so it comes during the overlay's 200 ms fade-out
        val end = System.currentTimeMillis() + 60_000
        while (empty.button.text.toString() != "60189" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the fade's end
        assertTrue(empty.isShown && empty.alpha == 1f && empty.button.isShown)
        assertEquals("60188", empty.tipsTextView.text.toString())
        empty.button.performClick()
        assertEquals(MelnoVikActivity::class.java.name, shadowOf(backpack).nextStartedActivity.component!!.className)
    }
}

package com.evsatia.roambox

import android.view.View
import app.account.session.AccountManager
import app.base.BaseApplication
import app.config.AppConfig
import app.core.base.dialog.notice.NoticeDialog
import app.stack.ActivityStack
import app.ui.dialog.UpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [server.UnnamedDimenResources::class])
class MainActivityTest {
    private val appServer = server.AppServer()

    @Before
    fun setUp() {
        ActivityStack.getActivities().clear()
        appServer.start(0)
        System.setProperty("app.server.url", appServer.apiUrl())
    }

    @After
    fun tearDown() = appServer.stop()

    @Test
    fun mainScreenHasTheSceneTabsShowsTheNoticesAndLeavesOnASecondBack() {
        // as after the start: a visitor logged in and the config loaded
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        AccountManager.getInstance().setPrefs(app.appPrefs)
        var loggedIn = false
        AccountManager.getInstance().fastLogin { loggedIn = it.isSuccess }
        AppConfig.getInstance().initialize(app)
        waitFor { loggedIn && AppConfig.getInstance().isDataLoaded() }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // scene ids 0, 1, 2 and the me tab 999
        assertEquals(4, main.tabLayout.tabCount)
        assertEquals(4, main.viewPager.adapter!!.itemCount)

        // the server's newer version (event 20000) and its notices (event 20001), each shown
        waitFor { ShadowDialog.getShownDialogs().any { it is NoticeDialog } }
        assertTrue(ShadowDialog.getShownDialogs().any { it is UpdateDialog })
        // not checked in today (event 20002): the floating check-in shows
        waitFor("the floating check-in") { main.floatCheckInImage?.visibility == View.VISIBLE }

        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("60002", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}

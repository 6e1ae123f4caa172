package com.evsatia.services_login

import app.account.session.AccountManager
import app.api.request.ApiRepository
import android.view.View
import app.user.LoginRequest
import com.evsatia.module_me.ui.activity.InformationActivity
import com.evsatia.module_me.ui.activity.SettingsActivity
import com.evsatia.services_login.newv.Login2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.waitFor

// Log-out from the settings screen: its log-out row, the confirm dialog, then the login screen.
@RunWith(RobolectricTestRunner::class)
class LogoutTest : LoginScreens() {

    @Test
    fun logOutFromSettingsEndsTheSessionClosesTheOtherScreensAndOpensLogin() {
        var loggedIn: Boolean? = null
        AccountManager.register().lockHolder.googleInfo = LoginRequest.GoogleInfoBean().apply { id = "g-out" }
        AccountManager.getInstance().loginByPhone { loggedIn = it.isSuccess }
        waitFor { loggedIn != null }
        assertTrue(AccountManager.getInstance().isLoggedIn())
        // another screen under settings
        val profile = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        // a signed-in account is offered log-out (with a confirmation), not log-in
        settings.findViewById<View>(R.id.me_activity_setting_logout).performClick()
        assertTrue(shadowOf(settings).nextStartedActivity == null)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.biz_dialog_tv_confirm).performClick()
        waitFor { settings.isFinishing }

        assertFalse(AccountManager.getInstance().isLoggedIn())
        assertTrue(profile.isFinishing)
        assertEquals(Login2Activity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }

    @Test
    fun visitorIsOfferedLogInFromSettings() {
        var done = false
        ApiRepository.uploadDeviceInfo { done = true }
        waitFor { done }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.me_activity_setting_logout).performClick()
        assertEquals(Login2Activity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }
}

package com.evsatia.services_login

import android.app.Activity
import app.account.session.AccountManager
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.me.viewmodel.SettingsViewModel
import app.module.ModuleManager
import app.user.LoginRequest
import com.evsatia.services_login.newv.Login2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import service.login.LoginApi
import service.login.LoginNavigation

// SettingsActivity (the "me" area) is not in the build yet: this runs the log-out calls it makes
// (SettingsViewModel, then LoginNavigation on the sign-out status).
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LogoutTest : LoginScreens() {

    @Test
    fun signOutEndsTheSessionAndTheLoginScreenOpens() {
        var loggedIn: Boolean? = null
        AccountManager.register().lockHolder.googleInfo = LoginRequest.GoogleInfoBean().apply { id = "g-out" }
        AccountManager.getInstance().loginByPhone { loggedIn = it.isSuccess }
        waitFor { loggedIn != null }
        assertTrue(AccountManager.getInstance().isLoggedIn())
        val settings = SettingsViewModel()
        // a signed-in account is offered log-out, not log-in
        assertFalse(settings.checkBackendSignedIn(app))

        settings.requestBackendSignOut()
        waitFor { settings.getSignOutStatus().value == true }
        assertFalse(AccountManager.getInstance().isLoggedIn())

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(LoginNavigation::class.java).navigateToLogin(screen)
        assertEquals(Login2Activity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}

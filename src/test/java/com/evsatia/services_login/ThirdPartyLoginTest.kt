package com.evsatia.services_login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.ui.dialog.ConfirmDialog
import app.platform.login.LoginIds
import app.user.UserManager
import com.evsatia.services_login.newv.Login2Activity
import com.evsatia.services_login.newv.login.LoginFragment
import login.bridge.LoginNavigator
import org.json.JSONObject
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

@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest : LoginScreens() {

    private fun openLogin(): Login2Activity {
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginNavigator().launchActivity(splash, 130)
        return Robolectric.buildActivity(Login2Activity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    private fun page(login: Login2Activity) =
        login.supportFragmentManager.fragments.firstOrNull { it is LoginFragment }?.view

    /** Taps a sign-in button and returns from the sign-in screen it opened. */
    private fun signIn(login: Login2Activity, button: Int) {
        page(login)!!.findViewById<View>(button).performClick()
        val started = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, Intent())
    }

    @Test
    fun googleAccountTheServerKnowsLogsInAndIsSaved_cancelledSignInStaysWithAToast() {
        // made earlier by a sign-up
        val account = post("140", JSONObject().put("holder", JSONObject().put("googleInfo", JSONObject().put("id", "g-7"))))
            .getJSONObject("data").getString("25")
        val login = openLogin()
        // with no saved log-in the page opens on sign-up
        assertEquals(1, login.tabLayout.selectedTabPosition)
        login.tabLayout.getTabAt(0)!!.select()
        waitFor { page(login) != null }

        signIn(login, LoginIds.login_fragment_tv_google_sign_in)
        waitFor { lastToast() != null }
        assertEquals("60081", lastToast())
        assertFalse(login.isFinishing)

        System.setProperty("stub.google.account", "g-7|g7@example.com|Gina")
        signIn(login, LoginIds.login_fragment_tv_google_sign_in)
        waitFor { startedMain(login) }
        assertTrue(login.isFinishing)
        // the app now holds the server's account of that Google id
        assertEquals(account, UserManager.instance.token)
    }

    @Test
    fun facebookAccountTheServerDoesNotKnowLeadsToSignUp() {
        System.setProperty("stub.facebook.account", "fb-9|f9@example.com|Finn")
        val login = openLogin()
        login.tabLayout.getTabAt(0)!!.select()
        waitFor { page(login) != null }

        signIn(login, LoginIds.login_fragment_tv_facebook_sign_in)
        waitFor { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.isShowing == true }
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("60137", tip.findViewById<TextView>(R.id.biz_dialog_tv_tip).text.toString())
        tip.findViewById<View>(R.id.biz_dialog_tv_confirm).performClick()
        assertEquals(1, login.tabLayout.selectedTabPosition)
        assertFalse(serverKnowsLinked("fb-9"))
        assertFalse(startedMain(login))
    }
}

package com.evsatia.services_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.platform.login.LoginIds
import app.user.UserManager
import com.evsatia.services_login.newv.Login2Activity
import com.evsatia.services_login.newv.login.LoginFragment
import com.evsatia.services_login.ui.LoginIdActivity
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
import org.robolectric.shadows.ShadowToast
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class IdLoginTest : LoginScreens() {

    @Test
    fun rightPairLogsIn_wrongPairAndEmptyFieldsAreRefused() {
        // an account with a login name and password set
        val id = post("140", JSONObject().put("holder", JSONObject().put("googleInfo", JSONObject().put("id", "g-3"))))
            .getJSONObject("data").getString("25")
        post("185", JSONObject().put("token", id).put("email", "reader1").put("message", "secret12"))

        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginNavigator().launchActivity(splash, 130)
        val login = Robolectric.buildActivity(Login2Activity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        login.tabLayout.getTabAt(0)!!.select()
        waitFor { login.supportFragmentManager.fragments.any { it is LoginFragment && it.view != null } }
        login.supportFragmentManager.fragments.first { it is LoginFragment }.requireView()
            .findViewById<View>(LoginIds.login_fragment_tv_id_sign_in).performClick()
        val page = Robolectric.buildActivity(LoginIdActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val name = page.findViewById<EditText>(LoginIds.etUserId)
        val password = page.findViewById<EditText>(LoginIds.etPassword)
        val button = page.findViewById<View>(LoginIds.tvLogin)

        button.performClick()
        waitFor { lastToast() != null }
        assertEquals("60120", lastToast())

        name.setText("reader1")
        password.setText("wrong999")
        ShadowToast.reset()
        button.performClick()
        waitFor { lastToast() != null }
        assertEquals("60120", lastToast())
        assertFalse(startedMain(page))

        password.setText("secret12")
        button.performClick()
        waitFor { startedMain(page) }
        assertTrue(page.isFinishing)
        assertEquals(id, UserManager.instance.token)
    }
}

package com.evsatia.roambox

import android.app.Application
import android.net.Uri
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.account.session.AccountManager
import app.user.LoginRequest
import app.user.UserManager
import app.stack.ActivityStack
import com.evsatia.roamboxpro.R
import com.evsatia.services_ad.ui.PAGOpenAdActivity
import com.evsatia.services_login.newv.Login2Activity
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val appServer = server.AppServer()
    private lateinit var app: Application

    @Before
    fun setUp() {
        // screens of earlier tests in this JVM are not part of this start
        ActivityStack.getActivities().clear()
        appServer.start(0)
        System.setProperty("app.server.url", appServer.apiUrl())
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = appServer.stop()

    /** Starts the launcher and waits until it finishes; answers the screens it opened. */
    private fun start(): List<String> {
        val started = mutableListOf<String>()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor {
            while (true) started.add(shadowOf(app).nextStartedActivity?.component?.className ?: break)
            splash.isFinishing
        }
        return started
    }

    private fun toastText(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.biz_toast_tv_toastText).text.toString()

    @Test
    fun coldStartWithoutAccountOpensLoginWithASavedGoogleAccountMain() {
        assertEquals(setOf(PAGOpenAdActivity::class.java.name, Login2Activity::class.java.name), start().toSet())

        // a Google account logged in before (kept by UserManager): the start logs it in again and opens main
        val holder = AccountManager.getInstance().lockHolder
        holder.googleInfo = LoginRequest.GoogleInfoBean().apply { id = "g-1"; email = "a@b.c"; displayName = "A" }
        var saved = false
        AccountManager.getInstance().loginByPhone { saved = it.isSuccess }
        waitFor { saved }
        assertTrue(UserManager.getInstance().token!!.isNotEmpty())
        assertTrue(start().contains(MainActivity::class.java.name))
    }

    @Test
    fun invitationCodeOnFirstLaunchIsCheckedWithTheServer() {
        // a friend's account on the server and its own invitation code
        val friend = post("102", JSONObject().put("247", "friend-device"))
        val code = post("167", JSONObject().put("25", friend.getString("25"))).getString("334")

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val panel = splash.findViewById<View>(R.id.splash_cl_invitationcode)
        assertEquals(View.VISIBLE, panel.visibility)
        val field = splash.findViewById<EditText>(R.id.splash_et_invitationcode)
        val exchange = splash.findViewById<TextView>(R.id.splash_tv_exchange)

        exchange.performClick()
        assertEquals("60018", toastText())

        field.setText(code)
        exchange.performClick()
        waitFor { toastText() == "60021" }

        field.setText("NOSUCHCODE")
        exchange.performClick()
        waitFor { toastText() == "60019" }
        assertEquals(null, AccountManager.getInstance().sessionToken)
    }

    @Test
    fun appLinkReportsTheCampaignReopensSplashAndFinishes() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/open?c=spring"))
        val activity = Robolectric.buildActivity(RoamAppLinkActivity::class.java, link).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the campaign event (30203) carries the link
        assertTrue(ShadowLog.getLogsForTag("ActivityNav").any { it.msg.contains("30203") && it.msg.contains("spring") })
    }

    private fun post(code: String, data: JSONObject): JSONObject {
        val con = URL(appServer.apiUrl()).openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        con.outputStream.use { it.write(JSONObject().put("code", code).put("type", 3).put("data", data).toString().toByteArray()) }
        val env = JSONObject(con.inputStream.use { String(it.readBytes()) })
        assertEquals(env.toString(), 0, env.getInt("code"))
        return env.getJSONObject("data")
    }
}

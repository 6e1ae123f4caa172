package com.evsatia.services_login

import android.app.Activity
import android.widget.TextView
import app.account.session.AccountManager
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.callback.ActivityCallback
import app.config.AppConfig
import app.lang.AppInit
import app.stack.ActivityStack
import app.user.UserManager
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.evsatia.roambox.MainActivity
import server.AppServer
import java.net.HttpURLConnection
import java.net.URL
import server.waitFor

/**
 * What the app's start does before a login screen opens (string tables, prefs, the account
 * manager's prefs, config), against the server replacement.
 */
abstract class LoginScreens {
    lateinit var app: BaseApplication
    lateinit var server: AppServer
    /** Whether [page] has started MainActivity (the app's ActivityCallback.onActivityReady does on a log-in). */
    fun startedMain(page: Activity): Boolean {
        while (true) {
            val next = shadowOf(page).nextStartedActivity ?: return false
            if (next.component?.className == MainActivity::class.java.name) return true
        }
    }

    @Before
    fun startApp() {
        app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        AccountManager.getInstance().setPrefs(app.appPrefs)
        // singletons outlive a test's application: a fresh install has no user and no saved log-ins
        UserManager.getInstance().initManager(app)
        app.getDefaultPrefs().remove(AppInit.getString3(30083))
        server = AppServer()
        server.start(0)
        System.setProperty("app.server.url", server.apiUrl())
        ApiRepository.fetchNotifyConfig { AppConfig.getInstance().handleConfigData(app, it) }
        waitFor { AppConfig.getInstance().isDataLoaded() }
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("stub.google.account")
        System.clearProperty("stub.facebook.account")
        ActivityStack.activities.clear()
    }

    /** The text of the latest toast (the app's own toast view, or a plain one). */
    fun lastToast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<TextView>(R.id.biz_toast_tv_toastText)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    /** A request straight to the server, as another device would send it (wire format of tools/WIRE.md). */
    fun post(code: String, data: JSONObject): JSONObject {
        val http = URL(server.apiUrl()).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use { it.write(JSONObject().put("code", code).put("type", 3).put("data", data).toString().toByteArray()) }
        return JSONObject(http.inputStream.readBytes().toString(Charsets.UTF_8))
    }

    /** Whether the server holds an account linked to this Google or Facebook id. */
    fun serverKnowsLinked(id: String) = post("185", JSONObject().put("email", id)).getBoolean("data")
}

package com.evsatia.module_me.ui.activity

import android.os.Looper
import app.account.session.AccountManager
import app.base.BaseApplication
import app.user.UserManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** What the record screens' tests share: the server replacement, a visitor's session, direct server calls. */
open class RecordScreens {
    protected val srv = server.AppServer()
    protected val app get() = RuntimeEnvironment.getApplication() as BaseApplication
    protected val token get() = UserManager.instance.getToken()

    protected fun startApp() {
        app.initSdk()
        srv.start(0)
        System.setProperty("app.server.url", srv.apiUrl())
        UserManager.instance.accountState.initManager(app)
        var loggedIn: Boolean? = null
        AccountManager.instance.visitorLogin { loggedIn = it.isSuccess }
        assertTrue(await { loggedIn })
    }

    protected fun stopApp() {
        srv.stop()
        System.clearProperty("app.server.url")
    }

    /** A request as another client of the server would send it, for this visitor. */
    protected fun call(code: String, data: JSONObject): Any {
        val con = URL(srv.apiUrl()).openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        val body = JSONObject().put("code", code).put("type", 3).put("data", data.put("25", token))
        con.outputStream.use { it.write(body.toString().toByteArray()) }
        val answer = JSONObject(con.inputStream.readBytes().toString(Charsets.UTF_8))
        assertTrue(answer.toString(), answer.getInt("code") == 0)
        return answer.opt("data")
    }

    protected fun rows(code: String, data: JSONObject, key: String): JSONArray =
        (call(code, data) as JSONObject).optJSONArray(key) ?: JSONArray()

    protected fun <T> await(value: () -> T?): T {
        repeat(400) {
            // answers come on a worker thread: give it real time, then run what it posted
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            value()?.let { return it }
        }
        throw AssertionError("no answer")
    }
}

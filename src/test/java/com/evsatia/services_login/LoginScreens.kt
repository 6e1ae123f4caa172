package com.evsatia.services_login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.account.session.AccountManager
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.callback.ActivityCallback
import app.config.AppConfig
import app.data.ApiLoginItem
import app.lang.AppInit
import app.module.ModuleManager
import app.net.bean.ResponseBean
import app.stack.ActivityStack
import app.subscription.SubscriptionApi
import app.subscription.TimestampStore
import app.user.UserManager
import app.video.callback.VideoActivityCallback
import login.bridge.LoginApiImpl
import login.bridge.LoginNavigator
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import service.login.LoginApi
import service.login.LoginNavigation
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * What the app's start does before a login screen opens (string tables, prefs, the account
 * manager's prefs, module registrations, config), against the server replacement. Modules whose
 * implementations belong to screens outside the login area are recorded here.
 */
abstract class LoginScreens {
    lateinit var app: BaseApplication
    lateinit var server: AppServer
    /** Screens handed to the main-screen callback (ActivityCallback.onActivityReady). */
    val ready = mutableListOf<Activity>()

    @Before
    fun startApp() {
        app = RuntimeEnvironment.getApplication() as BaseApplication
        AppInit.init(app)
        app.initSdk()
        AccountManager.getInstance().setPrefs(app.appPrefs)
        // singletons outlive a test's application: a fresh install has no user and no saved log-ins
        UserManager.getInstance().initManager(app)
        app.getDefaultPrefs().remove(AppInit.getString3(30083))
        server = AppServer()
        server.start(0)
        System.setProperty("app.server.url", server.apiUrl())
        val modules = ModuleManager.getInstance()
        modules.registerModule(LoginApi::class.java, LoginApiImpl())
        modules.registerModule(LoginNavigation::class.java, LoginNavigator())
        modules.registerModule(ActivityCallback::class.java, object : ActivityCallback {
            override fun onActivityResultCode(activity: Activity, code: Int, result: Int, isRequest: Boolean) {}
            override fun onActivityBack(activity: Activity, result: Int) {}
            override fun onActivityReady(activity: Activity) { ready += activity }
        })
        modules.registerModule(SubscriptionApi::class.java, object : SubscriptionApi {
            override fun startForResult(fragment: Fragment, titleId: Int, launcher: ActivityResultLauncher<Intent>, appId: String, itemId: String) {}
            override fun getProductId() = ""
            override fun dispatchResult(code: Int, data: ResponseBean<List<ApiLoginItem>>) {}
            override fun finishForResult(activity: Activity, categoryId: Int, accentId: Int, appId: String, key: String) {}
        })
        modules.registerModule(TimestampStore::class.java, object : TimestampStore {
            override var lastSyncTime = 0L
            override var nextSyncTime = 0L
            override fun awaitSync(resetCache: Boolean) {}
        })
        modules.registerModule(VideoActivityCallback::class.java, object : VideoActivityCallback {
            override fun onScreenModeChanged(activity: Activity, isFullScreen: Boolean) {}
            override fun onTabSelected(activity: Activity, position: Int) {}
            override fun onTabReselected(activity: Activity, position: Int) {}
            override fun onPlayRequested(activity: Activity, contentId: String, episodeIdx: Int) {}
            override fun onBackPressed(activity: Activity) {}
            override fun onDownloadRequested(activity: Activity, contentId: String, episodeIdx: Int) {}
        })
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

    fun waitFor(condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // answers come from the server thread: poll in real time, bounded
        for (i in 0 until 1000) {
            looper.idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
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

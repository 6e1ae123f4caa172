package server

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.lang.AppInit
import app.me.IdResources
import app.user.UserManager
import com.evsatia.module_me.ui.activity.ReportActivity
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
import org.robolectric.annotation.Config
import java.time.Duration

/** The Me pages against the server replacement (in this package to read what the server holds). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MeScreensTest {
    companion object {
        // one server for the class: the app's user (a singleton) stays logged in to it between tests
        private val server by lazy { AppServer().also { it.start(0) } }
    }

    private fun waitFor(what: () -> Boolean) {
        repeat(200) {
            if (what()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue("condition not reached", what())
    }

    private fun user() = server.store.userByToken(UserManager.instance.getToken())

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        AppInit.init(app)
        app.initSdk()
        System.setProperty("app.server.url", server.apiUrl())
        ApiRepository.uploadDeviceInfo { }
        waitFor { UserManager.instance.getToken() != null }
    }

    @After
    fun stop() {
        System.clearProperty("app.server.url")
    }

    @Test
    fun reportSendsTheChosenReasonAndText() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java)
            .putExtra(AppInit.getString3(30492), "m2").putExtra(AppInit.getString3(30072), 1)
        val page = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        page.findViewById<TextView>(IdResources.me_activity_report_tv_content_wrong).performClick()
        page.findViewById<EditText>(IdResources.me_activity_report_et_description).setText("pages missing")
        page.findViewById<TextView>(IdResources.me_activity_report_tv_submit).performClick()
        waitFor { page.isFinishing }
        val report = user()!!.reports.last()
        assertEquals("m2", report["id"])
        assertEquals(2L, (report["reportType"] as Number).toLong())
        assertEquals("pages missing", report["text"])
    }
}

package server

import android.content.Intent
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.config.AppConfig
import app.core.me.R as MeR
import com.evsatia.module_me.R as FeedR
import app.lang.AppInit
import app.me.IdResources
import app.user.UserManager
import com.evsatia.module_me.ui.activity.AboutUsActivity
import com.evsatia.module_me.ui.activity.InvitationCodeActivity
import com.evsatia.module_me.ui.activity.ReplyShowActivity
import com.app.video.VideoDetailConstants
import com.evsatia.bizlibrary.ui.SimpleNavBarView
import com.evsatia.module_video.ui.activities.VideoDetailActivity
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
import java.util.concurrent.TimeUnit

/** The Me pages against the server replacement (in this package to read what the server holds). */
@RunWith(RobolectricTestRunner::class)
class MeScreensTest {
    companion object {
        // one server for the class: the app's user (a singleton) stays logged in to it between tests
        private val server by lazy { AppServer().also { it.start(0) } }
    }

    private fun user() = server.store.userBySecret(UserManager.instance.getSessionKey())

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        System.setProperty("app.server.url", server.apiUrl())
        ApiRepository.uploadDeviceInfo { }.timeout(10, TimeUnit.SECONDS)
        waitFor { !UserManager.instance.getToken().isNullOrEmpty() }
    }

    @After
    fun stop() {
        System.clearProperty("app.server.url")
    }

    @Test
    @Config(shadows = [UnnamedDimenResources::class])
    fun aVideoIsReportedFromItsMenu() {
        // the video's page, as VideoDetailActivity.start opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity::class.java)
            .putExtra(AppInit.getString3(30574), "v1")
        val video = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        // a tap on the nav bar's menu icon, then on the popup's one item
        val icon = video.findViewById<SimpleNavBarView>(VideoDetailConstants.detailHeadTitleBar).navMenu
        val at = IntArray(2).also { icon.getLocationOnScreen(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            video.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10f, at[1] + 10f, 0))
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val items = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        items.performItemClick(null, 0, 0)

        val page = deliverStarted(video, null)
        page.findViewById<TextView>(IdResources.me_activity_report_tv_content_wrong).performClick()
        page.findViewById<EditText>(IdResources.me_activity_report_et_description).setText("no sound")
        page.findViewById<TextView>(IdResources.me_activity_report_tv_submit).performClick()
        waitFor { page.isFinishing }
        val report = user()!!.reports.last()
        assertEquals("v1", report["id"])
        assertEquals(2L, (report["reportType"] as Number).toLong())
        assertEquals("no sound", report["text"])
    }

    @Test
    fun invitationCodeIsCheckedThenBound() {
        val inviter = server.store.newUser()
        val page = Robolectric.buildActivity(InvitationCodeActivity::class.java).setup().get()
        val input = page.findViewById<EditText>(app.core.me.IdResources.me_activity_invitation_code_et_invitation_code)
        input.setText(inviter.inviteCode.lowercase())
        page.findViewById<TextView>(app.core.me.IdResources.me_activity_invitation_code_tv_exchange).performClick()
        waitFor { input.text.isEmpty() }
        assertEquals(inviter.token, user()!!.invitedBy)
    }

    @Test
    fun aboutUsOpensTheAgreementsOnTheConfiguredHost() {
        val application = RuntimeEnvironment.getApplication() as BaseApplication
        ApiRepository.fetchNotifyConfig { AppConfig.instance.handleConfigData(application, it) }.timeout(10, TimeUnit.SECONDS)
        waitFor { AppConfig.instance.configData != null }
        val page = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        page.findViewById<android.view.View>(MeR.id.me_activity_about_cl_service_agreement).performClick()
        assertEquals(server.baseUrl() + "/agreement/service", shadowOf(page).nextStartedActivity.dataString)
        page.findViewById<android.view.View>(MeR.id.me_activity_about_cl_privacy_policy).performClick()
        assertEquals(server.baseUrl() + "/agreement/privacy", shadowOf(page).nextStartedActivity.dataString)
    }

    @Test
    fun sentFeedbackIsListedWithItsReply_openingTheReplyMarksItRead() {
        fun b64(text: String) = android.util.Base64.encodeToString(text.toByteArray(), android.util.Base64.NO_WRAP)
        var sent: Boolean? = null
        app.startup.FeedbackManager.instance.submitFeedback(com.common.api.model.FeedbackRequest().apply {
            feedbackType = 2; email = "a@b.c"; content = b64("app crashes"); images = listOf(b64("png"))
        }) { sent = it.isSuccess }
        waitFor { sent != null }
        assertTrue(sent!!)
        var fetched: Boolean? = null
        app.startup.FeedbackManager.instance.fetchItems { fetched = it }
        waitFor { fetched != null }
        assertTrue(app.startup.FeedbackManager.instance.needsFeedback) // its reply is unread

        val intent = Intent(RuntimeEnvironment.getApplication(), ReplyShowActivity::class.java)
            .putExtra(AppInit.getString(30603), 0)
        val page = Robolectric.buildActivity(ReplyShowActivity::class.java, intent).setup().get()
        assertEquals("app crashes", page.findViewById<TextView>(app.core.me.IdResources.me_activity_reply_tv_feedback_detail).text.toString())
        val reply = user()!!.feedback.last()["replyInfo"] as Map<*, *>
        assertEquals("#" + user()!!.feedback.last()["id"] + " (2)",
            page.findViewById<TextView>(app.core.me.IdResources.me_activity_reply_tv_reply_detail).text.toString())
        assertEquals(1, page.findViewById<androidx.recyclerview.widget.RecyclerView>(app.core.me.IdResources.me_activity_reply_rv_image_list).adapter!!.itemCount)
        waitFor { reply["isRead"] == true }
    }

    @Test
    fun feedbackWithoutTextIsRefused_sentFeedbackOpensTheThanksPage() {
        val page = Robolectric.buildActivity(com.evsatia.module_me.ui.activity.FeedbackActivity::class.java).setup().get()
        waitFor { page.findViewById<android.view.View>(FeedR.id.fragment_feedback_tv_submit) != null }
        val submit = page.findViewById<TextView>(FeedR.id.fragment_feedback_tv_submit)
        val before = user()!!.feedback.size
        submit.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.shownToastCount() > 0 }
        assertEquals(before, user()!!.feedback.size)
        // the refusal takes the loading dialog down, so the form can be sent again
        assertTrue(!page.isFinishing && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)

        page.findViewById<TextView>(FeedR.id.fragment_feedback_tv_vip).performClick()
        page.findViewById<EditText>(FeedR.id.fragment_feedback_et_email).setText("a@b.c")
        page.findViewById<EditText>(FeedR.id.fragment_feedback_et_description).setText("no VIP pages")
        submit.performClick()
        waitFor { page.isFinishing }
        assertEquals(com.evsatia.module_me.ui.activity.ThanksFeedbackActivity::class.java.name,
            shadowOf(page).nextStartedActivity.component!!.className)
        val sent = user()!!.feedback.last()
        assertEquals("a@b.c", sent["email"])
        assertEquals(2L, (sent["type"] as Number).toLong())
        assertEquals("no VIP pages", String(android.util.Base64.decode(sent["content"] as String, 0)))
    }
}

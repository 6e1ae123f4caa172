package app.video

import android.content.Intent
import android.view.View
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.lang.AppInit
import app.user.UserManager
import app.video.detail.VideoContentRVItemInfo
import com.app.video.VideoDetailConstants
import com.evsatia.module_video.pcywbutil.JZMediaAliyun
import com.evsatia.module_video.pcywbutil.JZVideoStreamPlayer
import com.evsatia.module_video.ui.activities.VideoDetailActivity
import com.evsatia.module_video.ui.activities.VideoTagSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.deliverStarted
import server.waitFor

// The video detail from the screen: VideoDetailActivity opened as VideoDetailActivity.start opens it.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [server.UnnamedDimenResources::class])
class VideoDetailScreenTest {
    private val srv = server.AppServer()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        srv.start(0)
        System.setProperty("app.server.url", srv.apiUrl())
        // a fresh visitor of this server (earlier tests leave another server's session behind)
        UserManager.instance.initManager(app)
        ApiRepository.uploadDeviceInfo { }
        waitFor { !UserManager.instance.getToken().isNullOrEmpty() }
    }

    @After
    fun stop() = srv.stop()

    @Test
    fun detailListsEpisodesPlaysTheChosenOneShowsThePaywallKeepsTheFavouriteAndOpensATag() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity::class.java)
            .putExtra(AppInit.getString3(30574), "v1")
        val activity = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        val episodes = activity.findViewById<RecyclerView>(VideoDetailConstants.detailEpisodeList)
        val player = activity.findViewById<JZVideoStreamPlayer>(VideoDetailConstants.videoStreamPlayer)
        waitFor { episodes.adapter!!.itemCount == 3 }
        // the free first episode plays: its file goes to the player with the library's system engine
        waitFor { player.jzDataSource != null }
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("/img/video/v1e1.mp4"))
        assertTrue(player.mediaInterface is JZMediaAliyun)

        // choosing the locked second episode shows the paywall overlay instead of playing it
        episodes.measure(0, 0); episodes.layout(0, 0, 1000, 2000)
        episodes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { player.getNextRepeatLayout()!!.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, player.buyCustom.visibility)
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("/img/video/v1e1.mp4"))

        // tapping the favourite keeps the video as favourite on the server
        activity.findViewById<View>(VideoDetailConstants.videoBookDesHot)
            .findViewById<View>(biz.common.core.ViewIds.layout_img_des_subscribe).performClick()
        var kept = false
        waitFor { app.video.detail2.VideoDetailCache.getInstance().getShowData("v1").hasFavor }
        ApiRepository.fetchVideoDetail("v1") { kept = it.data?.favourite == true }
        waitFor { kept }

        // a tag opens the tag search for it, which lists that tag's videos with their covers
        val tags = activity.findViewById<RecyclerView>(VideoDetailConstants.videoTagList)
        tags.measure(0, 0); tags.layout(0, 0, 1000, 200)
        tags.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val search = deliverStarted(activity, null) as VideoTagSearchActivity
        val results = search.findViewById<RecyclerView>(app.core.video.R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        fun found() = (results.adapter as PagingDataAdapter<VideoContentRVItemInfo, *>).snapshot().items
        waitFor("the tag's videos") { found().isNotEmpty() }
        assertEquals(listOf("v1"), found().map { it.contentId })
        assertEquals("cover/v1.png", found()[0].coverUri)
    }
}

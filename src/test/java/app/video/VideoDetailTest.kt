package app.video

import android.os.Looper
import app.api.request.ApiRepository
import app.base.BaseApplication
import app.lang.AppInit
import app.video.detail2.VideoDetailCache
import app.video.viewmodel.VideoDetailViewModel
import cn.jzvd.Jzvd
import com.evsatia.module_video.pcywbutil.JZMediaAliyun
import com.evsatia.module_video.pcywbutil.JZVideoStreamPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

// J20 through the detail's view model and player (VideoDetailActivity itself waits for the
// subscription module types app.subscription.* and RBCreatorInfoView of other areas).
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoDetailTest {
    private val srv = server.AppServer()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        AppInit.init(app)
        app.initSdk()
        srv.start(0)
        System.setProperty("app.server.url", srv.apiUrl())
        var answered = false
        ApiRepository.uploadDeviceInfo { answered = true }
        waitFor { answered }
    }

    @After
    fun stop() = srv.stop()

    private fun waitFor(condition: () -> Boolean) {
        var i = 0
        while (!condition() && i++ < 200) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertTrue(condition())
    }

    @Test
    fun detailListsEpisodesPlaysTheChosenOneKeepsTheFavouriteAndRefusesALockedEpisode() {
        val vm = VideoDetailViewModel()
        vm.setupBilling(RuntimeEnvironment.getApplication() as BaseApplication)
        vm.setVideoId("v1")
        var loaded = false
        vm.getFavoriteStatus().observeForever { loaded = it }
        vm.loadEpisodeList()
        waitFor { loaded }
        assertEquals(listOf("v1e1", "v1e2", "v1e3"), vm.getEpisodeList().map { it.episodeId })
        assertEquals(1, vm.getTagValue("Tag 1"))

        // choosing episode 2 makes it current; it is locked (price 20) and this visitor has no access
        var tapped = -1
        vm.getEpisodeTapEvent().observeForever { tapped = it.first }
        val second = vm.getEpisodeList()[1]
        second.onItemSelected(1, second)
        waitFor { tapped == 1 }
        assertEquals("v1e2", vm.getCurrentEpisodeId())
        assertTrue(vm.isPaidOnly())
        assertFalse(vm.shouldShowPaywall())
        var unlocked: Boolean? = null
        vm.getLoading().observeForever { unlocked = it }
        vm.requestPlayAuth("v1", "v1e2")
        waitFor { unlocked != null }
        assertFalse(unlocked!!)

        // the favourite is kept on the server
        vm.postPlayStateEvent(true)
        waitFor { VideoDetailCache.getInstance().getShowData("v1").hasFavor }
        var kept = false
        ApiRepository.fetchVideoDetail("v1") { kept = it.data?.favourite == true }
        waitFor { kept }

        // the player gets the chosen episode's file and starts with the library's system engine
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val player = JZVideoStreamPlayer(activity)
        activity.setContentView(player)
        player.setUp(vm.getPriceText(), vm.getVideoName(), Jzvd.SCREEN_NORMAL, JZMediaAliyun::class.java)
        player.startVideo()
        assertEquals(srv.apiUrl().substringBefore("/api") + "/img/video/v1e2.mp4", player.jzDataSource.currentUrl.toString())
        assertTrue(player.mediaInterface is JZMediaAliyun)
        assertEquals(Jzvd.STATE_PREPARING, player.state)
    }
}

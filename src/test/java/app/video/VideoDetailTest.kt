package app.video

import app.api.request.ApiRepository
import app.base.BaseApplication
import app.user.UserManager
import app.video.viewmodel.VideoDetailViewModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.waitFor

// The video detail's error path: unlocking a locked episode through the detail's view model.
@RunWith(RobolectricTestRunner::class)
class VideoDetailTest {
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
    fun aLockedEpisodesPlayAuthIsRefusedWithoutDiamonds() {
        val vm = VideoDetailViewModel()
        vm.setupBilling(RuntimeEnvironment.getApplication() as BaseApplication)
        vm.setVideoId("v1")
        var loaded = false
        vm.getFavoriteStatus().observeForever { loaded = it }
        vm.loadEpisodeList()
        waitFor { loaded }
        // a locked episode (price 20): play auth is refused to a visitor without diamonds
        var unlocked: Boolean? = null
        vm.getLoading().observeForever { unlocked = it }
        vm.requestPlayAuth("v1", "v1e2")
        waitFor { unlocked != null }
        assertFalse(unlocked!!)
        assertFalse(vm.hasPlayAccess())
    }
}

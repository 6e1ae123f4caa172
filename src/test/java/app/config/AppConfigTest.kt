package app.config

import app.base.BaseApplication
import app.data.Offer
import app.net.bean.ResponseBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun configAnswerFillsTheConfigAndOnlyAFilledOneReachesListeners() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        val config = AppConfig.getInstance()
        val told = mutableListOf<ResponseBean<Offer?>?>()
        val listener = object : AppConfig.DataCallback {
            override fun onDataReady(data: ResponseBean<Offer?>?) { told.add(data) }
        }
        config.listeners.add(listener)
        try {
            // an empty answer still counts as loaded, but nobody is told
            config.initManager(app)
            config.handleConfigData(app, ResponseBean(false, null, null))
            assertTrue(config.isDataLoaded())
            assertNull(config.configData)
            assertTrue(told.isEmpty())

            val offer = Offer().apply {
                sizes = listOf(3, 5)
                priority = 7 // outside 0..3: ignored
                enabled = true
            }
            val answer = ResponseBean<Offer?>(true, offer, null)
            config.handleConfigData(app, answer)
            assertEquals(listOf(3, 5), config.getSceneIds())
            assertTrue(config.isLimitEnabled())
            assertEquals(1, config.mode)
            // without extras the privacy state is stored as not accepted, version 1
            assertFalse(app.isPrivacyAccepted())
            assertEquals(1, app.getUserPrefs().getInt("30030", 0))
            assertEquals(listOf<ResponseBean<Offer?>?>(answer), told)

            config.handleConfigData(app, ResponseBean<Offer?>(true, Offer().apply { priority = 2 }, null))
            // an answer without sizes keeps the earlier scene ids
            assertEquals(listOf(3, 5), config.getSceneIds())
            assertEquals(2, config.mode)
            assertFalse(config.isLimitEnabled())
        } finally {
            config.listeners.remove(listener)
        }
    }
}

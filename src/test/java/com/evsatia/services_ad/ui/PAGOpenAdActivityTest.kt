package com.evsatia.services_ad.ui

import ad.pangle.PangleInitializer
import android.os.Looper
import app.base.BaseApplication
import com.evsatia.roamboxpro.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

// NATIVE graphics gives this class a sandbox of its own, so Pangle's start here is the first one.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PAGOpenAdActivityTest {

    @Test
    fun openAdShowsOnceAdsStartAndClosesItsPageElseTheTimeoutCloses() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        val looper = shadowOf(Looper.getMainLooper())

        // Pangle starts after the page asked for it: the ad loads, shows and is closed, well before 5 s
        val shown = Robolectric.buildActivity(PAGOpenAdActivity::class.java).setup().get()
        PangleInitializer.getInstance().init(app, R.mipmap.ic_launcher)
        looper.idleFor(Duration.ofMillis(100))
        assertTrue(shown.isFinishing)

        // Pangle already started: no ad is asked for, and the page closes on its 5 s timeout
        val waiting = Robolectric.buildActivity(PAGOpenAdActivity::class.java).setup().get()
        looper.idleFor(Duration.ofMillis(4900))
        assertFalse(waiting.isFinishing)
        looper.idleFor(Duration.ofMillis(200))
        assertTrue(waiting.isFinishing)
    }
}

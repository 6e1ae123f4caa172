package app.base

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirstLaunchPrefsTest {

    @Test
    fun firstLaunchIsTrueOnceAndPrivacyStateIsStoredWithItsVersion() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        app.initSdk()
        // keys are hidden-string ids, which the stand-in dictionary answers with their digits
        app.getUserPrefs().remove("30028", "30029", "30030")

        app.initFirstLaunch()
        assertTrue(app.isFirstLaunch())
        app.initFirstLaunch()
        assertFalse(app.isFirstLaunch())

        // nothing stored counts as accepted
        assertTrue(app.isPrivacyAccepted())
        app.savePrivacyState(false, 3)
        assertFalse(app.isPrivacyAccepted())
        assertEquals(3, app.getUserPrefs().getInt("30030", 0))
    }
}

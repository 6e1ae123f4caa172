package app.stack

import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityStackTest {

    @After
    fun clear() = ActivityStack.activities.clear()

    @Test
    fun finishOthersKeepsOnlyTheGivenActivity() {
        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityStack.addActivity(first)
        ActivityStack.addActivity(second)
        ActivityStack.addActivity(second)
        assertEquals(2, ActivityStack.count)

        ActivityStack.finishOthers(second)

        assertTrue(first.isFinishing)
        assertFalse(second.isFinishing)
        ActivityStack.removeActivity(first)
        assertEquals(listOf(second), ActivityStack.activities)
    }
}

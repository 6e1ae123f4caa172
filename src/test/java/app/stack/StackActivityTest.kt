package app.stack

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StackActivityTest {

    class Probe : StackActivity() {
        val calls = mutableListOf<String>()
        var restored: Bundle? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            calls += "created"
        }

        override fun onSaveState(savedInstanceState: Bundle) {
            savedInstanceState.putString("k", "v")
            calls += "save"
        }

        override fun onRestoreState(savedInstanceState: Bundle) {
            restored = savedInstanceState
            calls += "restore"
        }
    }

    @Test
    fun savedStateReachesTheRestoreHookBeforeCreationEnds_andTheStackFollowsTheActivity() {
        val first = Robolectric.buildActivity(Probe::class.java).setup()
        assertTrue(ActivityStack.activities.contains(first.get()))
        assertEquals(listOf("created"), first.get().calls)

        val saved = Bundle()
        first.saveInstanceState(saved)
        assertEquals("v", saved.getString("k"))
        first.pause().stop().destroy()
        assertFalse(ActivityStack.activities.contains(first.get()))

        val second = Robolectric.buildActivity(Probe::class.java).setup(saved).get()
        assertEquals(listOf("restore", "created"), second.calls)
        assertSame(saved, second.restored)
        assertTrue(ActivityStack.activities.contains(second))
        ActivityStack.activities.clear()
    }
}

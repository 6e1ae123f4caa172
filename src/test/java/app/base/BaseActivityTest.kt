package app.base

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import app.module.ModuleManager
import app.module.activity.ActivityModule
import app.module.api.ActivityLauncher
import app.stack.ActivityStack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class Page : BaseActivity() {
        val calls = mutableListOf<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun isSecure() = false
        override fun onSaveState(savedInstanceState: Bundle) {}
        override fun onRestoreState(savedInstanceState: Bundle) {
            calls += "restore:" + savedInstanceState.getString("k")
        }
        override fun onPageCreate(savedInstanceState: Bundle?) { calls += "pageCreate" }
        override fun onFirstResume() { calls += "firstResume" }
        override fun onResumeAgain() { calls += "resumeAgain" }
    }

    private val created = mutableListOf<Activity>()
    private val launched = mutableListOf<Pair<Activity, Int>>()

    init {
        ModuleManager.instance.registerModule(ActivityModule::class.java, object : ActivityModule {
            override fun onActivityCreated(activity: Activity) { created += activity }
        })
        ModuleManager.instance.registerModule(ActivityLauncher::class.java, object : ActivityLauncher {
            override fun launchActivity(activity: Activity, title: Int) { launched += activity to title }
        })
    }

    @After
    fun clear() = ActivityStack.activities.clear()

    @Test
    fun freshPageRunsItsHooks_restoredPageOnlyRestoresAndHandsItselfToTheNavigator() {
        val fresh = Robolectric.buildActivity(Page::class.java).setup()
        fresh.pause().resume()
        assertEquals(listOf("pageCreate", "firstResume", "resumeAgain"), fresh.get().calls)
        assertTrue(fresh.get().isCreated)

        val restored = Robolectric.buildActivity(Page::class.java).setup(Bundle().apply { putString("k", "v") }).get()
        assertEquals(listOf("restore:v"), restored.calls)
        assertFalse(restored.isCreated)
        assertEquals(listOf<Activity>(restored), created)
    }

    @Test
    fun finishBroadcastClosesTheOthersAndHandsTheCodeToTheLauncher() {
        val background = Robolectric.buildActivity(Page::class.java).setup().pause()
        val front = Robolectric.buildActivity(Page::class.java).setup()
        assertEquals(listOf<Activity>(background.get(), front.get()), ActivityStack.activities)

        AppHelper.getInstance().attach(front.get().baseApp)
        AppHelper.getInstance().sendFinishBroadcast(1, 127, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(background.get().isFinishing)
        assertTrue(front.get().isFinishing)
        assertEquals(listOf<Pair<Activity, Int>>(front.get() to 127), launched)
        background.stop().destroy()
        assertEquals(listOf<Activity>(front.get()), ActivityStack.activities)
    }
}

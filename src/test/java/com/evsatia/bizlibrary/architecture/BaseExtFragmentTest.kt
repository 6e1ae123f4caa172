package com.evsatia.bizlibrary.architecture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseExtFragmentTest {

    // Like BaseNormalFragment: the parent builds the page in the innermost hook.
    open class ListPage : BaseExtFragment() {
        val calls = mutableListOf<String>()
        var built: View? = null

        override fun getLayoutId() = android.R.layout.simple_list_item_1

        override fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflateRootView(inflater, container, savedInstanceState).also { built = it }

        override fun onFragmentResume() { calls += "resume" }
        override fun onVisible() { calls += "visible" }
        override fun onViewStateChanged() { calls += "state" }
        override fun onPauseLooper() { calls += "pauseLooper" }
        override fun onFragmentPause() { calls += "pause" }
        override fun onFragmentDestroyView() { calls += "destroyView" }
    }

    // Like MangaNormal3Fragment: the child decorates the page through an outer hook.
    class MangaPage : ListPage() {
        var decorated: View? = null

        override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            super.createContentView(inflater, container, savedInstanceState).also { decorated = it }
    }

    @Test
    fun outerHookOfTheChildGetsThePageItsParentInflated() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MangaPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        assertSame(page.built, page.view)
        assertSame(page.built, page.decorated)
    }

    @Test
    fun hidingAndShowingThePageDriveTheVisibilityHooks() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fm = controller.get().supportFragmentManager
        val page = ListPage()
        fm.beginTransaction().add(android.R.id.content, page).commitNow()
        assertTrue(page.isPageVisible())

        fm.beginTransaction().hide(page).commitNow()
        assertFalse(page.isPageVisible())
        fm.beginTransaction().show(page).commitNow()
        controller.pause().stop().destroy()

        assertEquals(
            listOf("resume", "visible", "state", "pauseLooper", "state", "visible", "pause", "destroyView"),
            page.calls
        )
    }
}

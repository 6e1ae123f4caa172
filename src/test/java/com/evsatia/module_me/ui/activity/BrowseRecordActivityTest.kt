package com.evsatia.module_me.ui.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evsatia.roamboxpro.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The browse history per tab; manage, select all and remove: gone on the server, the other tab's kept. */
@RunWith(RobolectricTestRunner::class)
class BrowseRecordActivityTest : RecordScreens() {

    @Before
    fun start() {
        startApp()
        for (id in listOf("m1", "m2", "v1")) call("200", JSONObject().put("bookId", id).put("progress", 5))
    }

    @After
    fun stop() = stopApp()

    /** The user's history rows of one type (0 manga, 2 video). */
    private fun history(type: Int): Int {
        val all = call("203", JSONObject()) as JSONArray
        return (0 until all.length()).count { all.getJSONObject(it).getInt("196") == type }
    }

    @Test
    fun selectAllThenRemoveEmptiesTheTabOnTheServer() {
        val screen = Robolectric.buildActivity(BrowseRecordActivity::class.java).setup().get()
        val pager = screen.findViewById<ViewPager2>(R.id.me_activity_browse_vp2)
        fun list(page: Int) = await {
            screen.supportFragmentManager.findFragmentByTag("f$page")?.view?.findViewById<RecyclerView>(R.id.baseList)
                ?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        // taps one after another, each handled before the next
        fun tap(id: Int) = screen.findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
        fun removeAll() {
            tap(R.id.biz_activity_tv_save)
            tap(R.id.me_activity_browse_cl_all)
            tap(R.id.me_activity_browse_tv_cancel)
        }

        // the comic tab: a date row and the two books
        assertEquals(3, list(0).adapter!!.itemCount)
        removeAll()
        await { if (history(0) == 0) true else null }
        assertEquals(1, history(2))

        pager.currentItem = 1
        assertEquals(2, list(1).adapter!!.itemCount)
        removeAll()
        await { if (history(2) == 0) true else null }
    }

    @Test
    fun onlyTheCheckedRowIsRemoved() {
        val screen = Robolectric.buildActivity(BrowseRecordActivity::class.java).setup().get()
        val list = await {
            screen.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.baseList)
                ?.takeIf { (it.adapter?.itemCount ?: 0) == 3 }
        }
        fun tap(view: View) = view.performClick().also { shadowOf(Looper.getMainLooper()).idle() }
        tap(screen.findViewById(R.id.biz_activity_tv_save))
        // newest first: the date row, m2, m1; check m1's row
        list.scrollToPosition(2)
        val row = await { list.findViewHolderForAdapterPosition(2)?.itemView }
        tap(row.findViewById(R.id.cb_selected))
        // the remove button lights up while a row is checked
        val remove = screen.findViewById<View>(R.id.me_activity_browse_tv_cancel)
        assertTrue(remove.isSelected)
        tap(remove)
        await { if (history(0) == 1) true else null }
        val left = call("203", JSONObject()) as JSONArray
        assertEquals("m2", (0 until left.length()).map { left.getJSONObject(it) }.first { it.getInt("196") == 0 }.getString("92"))
    }
}

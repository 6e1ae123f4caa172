package com.evsatia.module_me.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evsatia.roamboxpro.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The favourites per tab; manage, select all and remove: gone on the server, the other tab's kept. */
@RunWith(RobolectricTestRunner::class)
class FavorRecordActivityTest : RecordScreens() {

    @Before
    fun start() {
        startApp()
        for (id in listOf("m1", "m2", "v1")) call("208", JSONObject().put("id", id).put("favourite", true))
    }

    @After
    fun stop() = stopApp()

    private fun favourites(type: Int) = rows("129", JSONObject().put("type", type).put("page", 1), "200").length()

    @Test
    fun selectAllThenRemoveEmptiesTheTabOnTheServer() {
        val screen = Robolectric.buildActivity(FavorRecordActivity::class.java).setup().get()
        val pager = screen.findViewById<ViewPager2>(R.id.me_activity_subscribe_vp2)
        fun list(page: Int) = await {
            screen.supportFragmentManager.findFragmentByTag("f$page")?.view?.findViewById<RecyclerView>(R.id.baseList)
                ?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        fun removeAll() {
            screen.findViewById<View>(R.id.biz_activity_tv_save).performClick()
            screen.findViewById<View>(R.id.me_activity_subscribe_cl_all).performClick()
            val cancel = screen.findViewById<View>(R.id.me_activity_subscribe_tv_cancel)
            await { cancel.isSelected.takeIf { it } }
            cancel.performClick()
        }

        // the comic tab: a date row and the two books
        assertEquals(3, list(0).adapter!!.itemCount)
        removeAll()
        await { if (favourites(1) == 0) true else null }
        assertEquals(1, favourites(3))

        pager.currentItem = 1
        assertEquals(2, list(1).adapter!!.itemCount)
        removeAll()
        await { if (favourites(3) == 0) true else null }
    }

    @Test
    fun aRemovedComicLeavesTheComicTabAtOnce() {
        call("208", JSONObject().put("id", "m4").put("favourite", true))
        val screen = Robolectric.buildActivity(FavorRecordActivity::class.java).setup().get()
        val list = await {
            screen.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.baseList)
                ?.takeIf { (it.adapter?.itemCount ?: 0) == 4 }
        }
        fun rows(): Map<String, View> {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }
                .mapNotNull { row -> row.findViewById<TextView>(R.id.itemTitle)?.let { it.text.toString() to row } }.toMap()
        }

        // manage, check Manga 4, delete
        screen.findViewById<View>(R.id.biz_activity_tv_save).performClick()
        await { rows()["Manga 4"]?.findViewById<View>(R.id.itemCheckBox)?.takeIf { it.visibility == View.VISIBLE } }
        rows().getValue("Manga 4").performClick()
        val delete = screen.findViewById<View>(R.id.me_activity_subscribe_tv_cancel)
        await { delete.isSelected.takeIf { it } }
        delete.performClick()

        await { rows().keys.takeIf { "Manga 4" !in it && it.isNotEmpty() } }
        assertEquals(setOf("Manga 1", "Manga 2"), rows().keys)
        assertEquals(2, favourites(1))
    }
}

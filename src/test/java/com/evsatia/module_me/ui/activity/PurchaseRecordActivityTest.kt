package com.evsatia.module_me.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evsatia.module_manga.ui.activities.MangaBookActivity
import com.evsatia.roamboxpro.R
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The purchase records list what was bought, per tab, and a row opens the content. */
@RunWith(RobolectricTestRunner::class)
class PurchaseRecordActivityTest : RecordScreens() {

    @Before
    fun start() {
        startApp()
        // 60 diamonds bought and paid, then a chapter (30) and an episode (20) unlocked with them
        call("170", JSONObject().put("id", "d1"))
        srv.markPaid(srv.lastOrderId(token))
        call("171", JSONObject().put("id", srv.lastOrderId(token)))
        call("174", JSONObject().put("id", "m1c3"))
        call("175", JSONObject().put("id", "v1e2"))
    }

    @After
    fun stop() = stopApp()

    @Test
    fun tabsListWhatWasBoughtAndARowOpensTheBook() {
        val screen = Robolectric.buildActivity(PurchaseRecordActivity::class.java).setup().get()
        val tabs = screen.findViewById<TabLayout>(R.id.me_activity_purchase_record_tabLayout)
        assertEquals(2, await { tabs.tabCount.takeIf { it == 2 } })
        val pager = screen.findViewById<ViewPager2>(R.id.me_activity_purchase_record_vp2)

        fun row(page: Int) = await {
            screen.supportFragmentManager.findFragmentByTag("f$page")?.view
                ?.findViewById<RecyclerView>(R.id.baseList)?.findViewHolderForAdapterPosition(0)?.itemView
        }
        val comic = row(0)
        assertEquals("Manga 1", comic.findViewById<TextView>(R.id.purchaseRecordTitle).text.toString())
        // one chapter of the book bought: its count, not "whole book" (60309)
        assertEquals("1", comic.findViewById<TextView>(R.id.purchaseRecordEpisodeCount).text.toString())
        comic.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(MangaBookActivity::class.java.name, opened.component!!.className)

        pager.currentItem = 1
        val video = row(1)
        assertEquals("Video 1", video.findViewById<TextView>(R.id.purchaseRecordTitle).text.toString())
        assertEquals("1", video.findViewById<TextView>(R.id.purchaseRecordEpisodeCount).text.toString())
    }
}

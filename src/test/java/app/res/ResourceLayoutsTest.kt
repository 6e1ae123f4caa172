package app.res

import android.R.attr.state_selected
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.evsatia.roamboxpro.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceLayoutsTest {

    private val context: Context =
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, null)

    private inline fun <reified T : View> View.find(id: Int): T {
        val view = findViewById<View>(id)
        assertNotNull("no view ${context.resources.getResourceEntryName(id)}", view)
        assertTrue("${view.javaClass.simpleName} is no ${T::class.simpleName}", view is T)
        return view as T
    }

    @Test
    fun layoutsHoldTheViewsTheirCodeLooksUpByHolderIds() {
        inflate(R.layout.activity_main).run {
            find<ViewPager2>(R.id.app_activity_view_page2_main)
            find<TabLayout>(R.id.app_activity_tab_layout_tab)
        }
        // StatusViewHelper reads these inside RBLoadingView's layout
        inflate(R.layout.layout_internet_loading).run {
            find<FrameLayout>(app.client.core.ViewIds.statusContainer)
            find<TextView>(app.client.core.ViewIds.retryButton)
            find<ImageView>(app.client.core.ViewIds.tipsImage)
            find<TextView>(app.client.core.ViewIds.tipsText)
        }
        // the Java dialogs reach the holder fields as static fields
        inflate(app.wallet.services.LayoutIds.messageDialog).find<TextView>(app.wallet.services.ViewIds.messageText)
    }

    @Test
    fun oneViewReadUnderEveryNameItsCallersUse() {
        // PurchaseDialog compares clicks with its own holder's ids on the helper's reward dialog
        val dialog = inflate(app.ui.LayoutIds.rewardDialog)
        assertSame(dialog.find<ImageView>(app.ui.ViewIds.coverImage),
            dialog.find<ImageView>(app.modules.purchase.ViewIds.coverImage))
        // TaskListAdapter hands the row's action view to DailyFragment (IdRes.taskAction) and to
        // NewcomerFragment, which compares it with R.id.ll_quest_reward
        for (row in listOf(app.core.task.LayoutRes.taskItem, R.layout.item_task)) {
            val action = inflate(row).find<TextView>(IdRes.taskAction)
            assertTrue(action.id == app.core.task.IdRes.taskAction && action.id == R.id.ll_quest_reward)
        }
    }

    @Test
    fun selectedStatesShowInAnotherColour() {
        for (icon in listOf(R.drawable.selector_app_main_manga, R.drawable.selector_app_main_me)) {
            val drawable = ContextCompat.getDrawable(context, icon)!!
            val normal = (drawable.current as BitmapDrawable).bitmap.getPixel(1, 1)
            drawable.state = intArrayOf(state_selected)
            assertNotEquals(normal, (drawable.current as BitmapDrawable).bitmap.getPixel(1, 1))
        }
        // MultiTypeAdapter marks the chosen pay column with isSelected on its check icon
        val check = inflate(LayoutIds.itemPayColumn).find<ImageView>(ViewIds.ivPayColumnCheck)
        val normal = (check.drawable.current as GradientDrawable).color
        check.isSelected = true
        assertNotEquals(normal, (check.drawable.current as GradientDrawable).color)
    }
}

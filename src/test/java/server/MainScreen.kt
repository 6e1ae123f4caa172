package server

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import app.config.AppConfig
import app.me.IdResources
import com.evsatia.module_me.ui.fragment.MeFragment
import com.evsatia.roambox.MainActivity
import me.IdResources as RowIds
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** MainActivity as the start opens it, with the config loaded from the server. */
fun openMain(): ActivityController<MainActivity> {
    AppConfig.getInstance().initialize(RuntimeEnvironment.getApplication() as BaseApplication)
    waitFor("the config") { AppConfig.getInstance().isDataLoaded() }
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** [openMain] (or the given [screen]), with the tab at [index] picked as a user does. */
inline fun <reified T : Fragment> openMainTab(index: Int, screen: ActivityController<MainActivity> = openMain()): Pair<MainActivity, T> {
    val main = screen.get()
    main.tabLayout.getTabAt(index)!!.select()
    shadowOf(Looper.getMainLooper()).idle()
    return main to main.supportFragmentManager.fragments.filterIsInstance<T>().single()
}

/** Taps the row of the Me tab's menu whose label is [label], as a user does. */
fun MeFragment.tapMenuRow(label: String) {
    val menu = requireView().findViewById<RecyclerView>(IdResources.meFragmentRvList)
    menu.measure(0, 0)
    menu.layout(0, 0, 1080, 100_000)
    (0 until menu.adapter!!.itemCount).map { menu.findViewHolderForAdapterPosition(it)!!.itemView }
        .single { it.findViewById<TextView>(RowIds.meItemLabel).text.toString() == label }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

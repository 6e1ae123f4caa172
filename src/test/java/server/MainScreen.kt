package server

import android.os.Looper
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import app.config.AppConfig
import com.evsatia.roambox.MainActivity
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

/** [openMain], with the tab at [index] picked as a user does. */
inline fun <reified T : Fragment> openMainTab(index: Int): Pair<MainActivity, T> {
    val main = openMain().get()
    main.tabLayout.getTabAt(index)!!.select()
    shadowOf(Looper.getMainLooper()).idle()
    return main to main.supportFragmentManager.fragments.filterIsInstance<T>().single()
}

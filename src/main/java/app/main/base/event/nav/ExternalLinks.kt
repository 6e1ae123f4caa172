package app.main.base.event.nav

import android.app.Activity
import android.util.Log

/**
 * Reports a paid web order to the in-app attribution side, as an event like [app.event.nav.ActivityNav]
 * (no analytics service is built in, so it goes to the log).
 */
object ExternalLinks {
    @JvmStatic
    fun openInApp(activity: Activity?, sessionHash: String?, appId: String?, packageName: String?) {
        Log.i(app.event.nav.ActivityNav.TAG, "openInApp session=$sessionHash app=$appId package=$packageName")
    }
}

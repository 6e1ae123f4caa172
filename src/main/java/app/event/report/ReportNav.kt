package app.event.report

import android.app.Activity
import android.util.Log

/**
 * Reports a web order that the server confirmed paid (PurchaseFlow), as an event like [app.event.nav.ActivityNav]
 * (no analytics service is built in, so it goes to the log).
 */
object ReportNav {
    @JvmStatic
    fun open(activity: Activity?, title: String?, orderNo: String?, token: String?) {
        Log.i(app.event.nav.ActivityNav.TAG, "paidOrder title=$title order=$orderNo token=$token")
    }
}

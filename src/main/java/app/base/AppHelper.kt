/*
 * Process-wide singleton that holds the application and its shared EventViewModel once attached,
 * and sends the broadcast that BaseActivity's FinishReceiver listens for.
 */
package app.base

import android.content.Intent
import app.event.EventViewModel
import app.lang.AppInit

class AppHelper {

    private var app: BaseApplication? = null
    private var sharedViewModel: EventViewModel? = null

    companion object {
        private val instance = AppHelper()
        @JvmStatic
        fun getInstance(): AppHelper = instance
    }

    /**
     * Throws IllegalStateException if attach has not run yet.
     */
    fun getApp(): BaseApplication = checkNotNull(app)

    /**
     * Later calls are ignored once both fields are set; the app must have finished onCreate, since
     * sharedViewModel is lateinit there.
     */
    fun attach(app: BaseApplication) {
        if (this.app != null && sharedViewModel != null) return
        this.app = app
        this.sharedViewModel = app.sharedViewModel
    }

    fun isReady(): Boolean = !(app == null || sharedViewModel == null)

    fun isFinishResult(pageId: Int, resultCode: Int, message: String?): Boolean {
        return when (resultCode) {
            // Only result codes 126 through 129 return true.
            126, 127, 128, 129 -> true
            else -> false
        }
    }

    fun sendFinishBroadcast(pageId: Int, resultCode: Int, message: String?) {
        // Scoped to this app's package, with the same action and category as the filter
        // BaseActivity builds in onCreate.
        val intent = Intent()
        intent.action = AppInit.getString3(30421)
        intent.setPackage(getApp().packageName)
        intent.addCategory("android.intent.category.DEFAULT")
        intent.putExtra(AppInit.getString3(30422), resultCode)
        intent.putExtra(AppInit.getString3(30423), pageId)
        getApp().sendBroadcast(intent)
    }
}

/*
 * Routes activity callbacks to the app's screens through one shared instance. Each callback either
 * starts MainActivity or SplashActivity from the given activity, or forwards floating-view
 * visibility to MainActivity.
 */
package app.navigation.impl

import android.app.Activity
import android.content.Intent
import app.callback.ActivityCallback
import app.module.activity.ActivityModule
import com.evsatia.roambox.MainActivity
import com.evsatia.roambox.SplashActivity

class NavigatorImpl : ActivityCallback, ActivityModule {

    companion object {
        private val instance = NavigatorImpl()

        @JvmStatic
        fun getInstance(): NavigatorImpl {
            return instance
        }
    }

    override fun onActivityReady(readyActivity: Activity) {
        readyActivity.startActivity(Intent(readyActivity, MainActivity::class.java))
    }

    override fun onActivityCreated(target: Activity) {
        SplashActivity.launch(target)
    }

    override fun onActivityBack(activity: Activity, requestCode: Int) {
        MainActivity.start(activity, requestCode)
    }

    /**
     * Only MainActivity instances are handled; for any other activity the call does nothing.
     */
    override fun onActivityResultCode(activity: Activity, type: Int, item: Int, visible: Boolean) {
        when (activity) {
            is MainActivity -> {
                activity.updateFloatVisibility(type, item, visible)
            }
        }
    }
}

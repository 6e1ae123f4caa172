package detail.router

import android.app.Activity
import app.module.Module

/**
 * Opens a gallery's detail from an activity; the Me tab's recent history calls it for records of
 * type 1 with request code 10.
 */
interface DetailNavigator : Module {
    fun openDetail(activity: Activity, requestCode: Int, contentId: String)
}

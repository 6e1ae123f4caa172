/*
 * Module contract for hearing about an activity's result code, back press and readiness.
 */
package app.callback

import android.app.Activity
import app.module.Module

interface ActivityCallback : Module {
    fun onActivityResultCode(activity: Activity, code: Int, result: Int, isRequest: Boolean)
    fun onActivityBack(activity: Activity, result: Int)
    fun onActivityReady(activity: Activity)
}

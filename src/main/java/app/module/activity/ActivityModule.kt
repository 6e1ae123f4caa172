/*
 * Module interface with one callback that takes an Activity, registered and looked up through
 * ModuleManager.
 */
package app.module.activity

import android.app.Activity
import app.module.Module

interface ActivityModule : Module {
    fun onActivityCreated(activity: Activity)
}

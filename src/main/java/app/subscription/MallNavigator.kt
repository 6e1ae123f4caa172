package app.subscription

import android.app.Activity
import app.module.Module

/**
 * Module contract that opens the points mall from the given activity (registered with MelnoVikNavigator).
 */
interface MallNavigator : Module {
    fun navigate(activity: Activity)
}

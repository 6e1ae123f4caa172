package server

import android.app.Activity
import android.content.pm.ActivityInfo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Hands the intent that [from] started on as Android does for the launch mode the manifest gives the started activity:
 * a running instance ([running]) gets it in onNewIntent when it is singleTask or singleInstance, or singleTop and on top
 * (it is [from]); otherwise a new instance starts with it. Returns the activity that got the intent.
 */
fun deliverStarted(from: Activity, running: ActivityController<out Activity>?): Activity {
    val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
    val info = from.packageManager.getActivityInfo(intent.component!!, 0)
    val reused = running != null && running.get().javaClass.name == info.name && when (info.launchMode) {
        ActivityInfo.LAUNCH_SINGLE_TASK, ActivityInfo.LAUNCH_SINGLE_INSTANCE -> true
        ActivityInfo.LAUNCH_SINGLE_TOP -> running.get() === from
        else -> false
    }
    if (!reused) return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java), intent).setup().get()
    running!!.newIntent(intent)
    return running.get()
}

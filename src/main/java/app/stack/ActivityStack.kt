/*
 * Keeps a shared list of activities and ignores adding one already present. finishOthers calls
 * finish on every listed activity except the given one but removes none; entries leave only
 * through removeActivity, so count includes finishing activities until then.
 */
package app.stack

import android.app.Activity

/**
 * Activity 栈管理
 *
 */
object ActivityStack {

    val activities: MutableList<Activity> = ArrayList()
        @JvmName("activityList") get

    fun getActivities(): MutableList<Activity> = activities

    /**
     * 把 Activity 添加到栈中
     */
    fun addActivity(activity: Activity) {
        if (activities.contains(activity)) return
        activities.add(activity)
    }

    /**
     * 仅保留指定的Activity，其他都 finish
     */
    fun finishOthers(specifyActivity: Activity) {
        for (activity in activities) {
            if (activity == specifyActivity) {
                continue
            }
            activity.finish()
        }
    }

    /**
     * 把 Activity 从栈中移除
     */
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    val count: Int
        get() = activities.size
}

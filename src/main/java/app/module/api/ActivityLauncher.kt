package app.module.api

import android.app.Activity
import app.module.Module

/**
 * 跳转 Activity 的接口
 */
interface ActivityLauncher : Module {

    /**
     * 跳转到 Activity
     */
    fun launchActivity(activity: Activity, title: Int)
}

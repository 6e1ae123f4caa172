/*
 * Connects an open-ad handler to app and process lifecycle events, and reads the open-ad config
 * for its own ad source. Its per-activity callbacks and its foreground hook have empty bodies.
 * registerLifecycle adds it as an observer of the whole process, and dispatchAd reads the show
 * count and interval only when the config's source type equals getType.
 */
package com.evsatia.services_ad.core.type.open

import ad.splash.config.AdsOpenConfig as SplashAdConfig
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.base.BaseApplication

class AdMobOpen: LifecycleObserver, Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }


    /**
     * 启动框架生命周期监听
     */
    fun registerLifecycle(app: BaseApplication) : Unit{
        // ProcessLifecycleOwner reports on the whole app process, so ON_START fires when the app
        // as a whole comes to the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Always returns 0; dispatchAd compares this value with adSourceType.
     */
    fun getType() : Int {
        return 0
    }

    /**
     * 仅在广告类型匹配时读取配置
     */
    fun dispatchAd(adsense: SplashAdConfig?) :Unit{
        // A null config, or one for another source type, returns before any field is read.
        if (adsense == null) {
            return
        }
        if (getType() != adsense.adSourceType) {
            return
        }
        adsense.open
        val adShowCount = adsense.adShowCount
        val adShowInterval = adsense.adShowInterval
    }


    /**
     * Called through the annotation whenever the process lifecycle reaches ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() : Unit{
    }
}

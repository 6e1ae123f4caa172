/*
 * Keeps at most one Pangle app-open ad loaded and shows it on the activity it was given. loadAd
 * requests an ad with a 5-second timeout and caches it with its load time. showAd shows the cached
 * ad, then drops it. If nothing is cached, showAd starts a load instead. When an ad is dismissed,
 * handleAdClosed preloads the next ad and then tells the caller.
 */
package com.evsatia.services_ad.pangle

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import app.lang.AppInit
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import log.Logger

class PAGAppOpenAdManager(private val currentActivity: Activity): LifecycleObserver {
    /**
     * Null means no ad is cached; onAdLoaded sets it and showAd clears it after showing.
     */
    private var appOpenAd: PAGAppOpenAd? = null
    /**
     * Stays 0 until the first successful load and is not reset after a show.
     */
    private var loadTime: Long = 0

    companion object{
        private fun onAdShowStateChanged(b : Boolean){

        }
    }

    interface AdLoadCallback {
        fun onLoadSuccess()
        fun onLoadFailed()
    }

    interface AdShowCallback {
        fun onAdShow()
        fun onAdClose()
    }

    fun loadAd(callback: PAGAppOpenAdManager.AdLoadCallback?) {
        Logger.logDebug(AppInit.getString3(30659))
        // Only a cached ad blocks a new request; a request still in flight does not.
        if (appOpenAd != null) {
            return
        }
        val pagAppOpenRequest = PAGAppOpenRequest()
        // The timeout is in milliseconds, so the request gives up after 5 seconds.
        pagAppOpenRequest.setTimeout(5000)
        PAGAppOpenAd.loadAd(AppInit.getString3(30011), pagAppOpenRequest, object : PAGAppOpenAdLoadListener {
            override fun onError(code: Int, message: String) {
                Logger.logDebug("${AppInit.getString3(60062)}$code${AppInit.getString3(60063)}${message}")
                if(callback != null){
                    callback.onLoadFailed()
                }
            }

            override fun onAdLoaded(ad: PAGAppOpenAd) {
                appOpenAd = ad
                loadTime = System.currentTimeMillis()
                if(callback != null){
                    callback.onLoadSuccess()
                }
            }
        })
    }

    /**
     * 广告关闭
     */
    fun handleAdClosed(callback: PAGAppOpenAdManager.AdShowCallback?) {
        // The preload passes no callback, so its outcome reaches no caller.
        loadAd(null)
        if(callback != null){
            callback.onAdClose()
        }
    }

    fun showAd(callback: PAGAppOpenAdManager.AdShowCallback?){
        // 广告加载超过 24 小时则不再展示
        if (loadTime > 0 && System.currentTimeMillis() - loadTime > 86400000L){
            Logger.logDebug(AppInit.getString3(30660))
            return
        }

        // run returns Unit rather than null, so the elvis branch runs only when no ad is cached.
        appOpenAd?.run {
            Logger.logDebug(AppInit.getString3(30642))
            // The listener is attached before show so that show and dismiss events reach the
            // caller's callback.
            setAdInteractionListener(object : PAGAppOpenAdInteractionListener {
                override fun onAdShowed() {
                    Logger.logDebug(AppInit.getString3(30641))
                    onAdShowStateChanged(true)
                    if(callback != null){
                        callback.onAdShow()
                    }
                }

                override fun onAdClicked() {
                    Logger.logDebug(AppInit.getString3(30643))
                }

                override fun onAdDismissed() {
                    Logger.logDebug(AppInit.getString3(30639))
                    handleAdClosed(callback)
                }
            })

            show(currentActivity)
            // Cleared right after show, so the same ad is never shown twice and the next loadAd is
            // not blocked.
            appOpenAd = null
        } ?: run {
            Logger.logDebug(AppInit.getString3(30661))
            loadAd(null)
        }
    }
}

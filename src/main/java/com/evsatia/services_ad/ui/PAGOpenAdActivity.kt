/*
 * Shows a Pangle app-open ad and closes itself when the ad ends or cannot be shown. In onCreate, a
 * delayed message that finishes the page is posted before the init callback is registered, so the
 * 5 s limit covers init, load and show. Init success leads to loadAd. A successful load leads to
 * showLoadedAd. A failed load finishes the page at once. The page stays open after the ad appears,
 * and onAdShow cancels the pending timeout.
 */
package com.evsatia.services_ad.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.base.activity.BasePortraitActivity
import ad.pangle.PangleInitializer
import com.evsatia.services_ad.R
import com.evsatia.services_ad.pangle.PAGAppOpenAdManager

class PAGOpenAdActivity : BasePortraitActivity() {

    /**
     * Created in onCreate before the init callback is registered, so loadAd and showLoadedAd can
     * rely on it.
     */
    private lateinit var adManager: PAGAppOpenAdManager
    private var handler: Handler? = null
    /**
     * Counted from onCreate: 5000 ms, or 5 s, to get through init, load and onAdShow.
     */
    private val timeoutMillis = 5000L
    private val closeMessageWhat = 1

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun isSecure(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pagopen)
        adManager = PAGAppOpenAdManager(this)

        // Closes the page when no ad has been shown within the timeout
        handler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                // Only messages with this what value finish the page. onAdShow removes pending
                // messages by the same value.
                if (msg.what == closeMessageWhat) {
                    finish()
                }
            }
        }
        (handler as Handler).sendEmptyMessageDelayed(closeMessageWhat, timeoutMillis)

        // Only success is handled here. If it never arrives, the delayed message finishes the page
        // after 5 s.
        val initCallback = object : PangleInitializer.InitCallback {
            override fun onInitSuccess() {
                loadAd()
            }
        }
        PangleInitializer.Companion.registerInitCallback(initCallback)
    }

    private fun loadAd() {
        val loadCallback = object : PAGAppOpenAdManager.AdLoadCallback {
            override fun onLoadSuccess() {
                showLoadedAd()
            }

            // Finishes at once instead of waiting for the remaining timeout.
            override fun onLoadFailed() {
                finish()
            }
        }
        adManager.loadAd(loadCallback)
    }

    private fun showLoadedAd() {
        adManager.showAd(object :PAGAppOpenAdManager.AdShowCallback{
            // Once the ad is on screen, the pending close is dropped so the timeout cannot finish
            // the page under it. From then on only onAdClose finishes the page.
            override fun onAdShow() {
                (handler as Handler).removeMessages(closeMessageWhat)
            }

            override fun onAdClose() {
                finish()
            }
        })
    }
}

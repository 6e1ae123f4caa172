/*
 * Receives app links, reads the Bolts link data, link extras and intent URI, flattens the bundles
 * to text, and hands them to openAndFinish. openAndFinish records the campaign once per instance
 * and always finishes the activity. When this is the only activity on the stack, it also launches
 * SplashActivity with the same data.
 */
package com.evsatia.roambox

import android.content.Intent
import android.os.Bundle
import app.base.activity.PortraitActivity
import app.stack.ActivityStack
import app.tracking.AttributionTracker
import com.facebook.bolts.AppLinks

class RoamAppLinkActivity : PortraitActivity() {
    /**
     * Flipped to true by the first openAndFinish call; later calls only finish.
     */
    var handled: Boolean = false

    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    override fun isSecure(): Boolean {
        return true
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it and not the launch intent.
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * Writes each entry as key:value; and recurses into nested bundles inline. Example: {a=1,
     * b={c=x}} gives "a:1;b:c:x;;". An empty bundle gives an empty string, and a null value is
     * written as "null".
     */
    fun bundleToString(bundle: Bundle): String {
        val keySet = bundle.keySet()
        val sb = StringBuilder()
        var value: Any?
        var val_s: String
        for (key in keySet) {
            value = bundle[key]
            val_s = if (value is Bundle) {
                bundleToString(value)
            } else {
                value.toString()
            }

            sb.append(key).append(":")
            sb.append(val_s).append(";")
        }
        return sb.toString()
    }

    fun openAndFinish(path: String, query: String, data: String) {
        val stackSize = ActivityStack.count
        // The snapshot taken before the block tells the first call, which flips handled, apart
        // from repeats.
        val wasHandled = handled
        synchronized(this) {
            if (!handled) {
                handled = true
            }
        }
        if (!wasHandled && handled) {
            // A stack of at most one activity means nothing else is open, so the app is started
            // through SplashActivity and campaign type 0 is recorded; otherwise only type 1 is
            // recorded.
            if (stackSize <= 1) {
                SplashActivity.launchWithData(this, path, query, data)
                AttributionTracker.instance.setCampaign(0, path, query, data)
            } else {
                AttributionTracker.instance.setCampaign(1, path, query, data)
            }
        }
        // Runs on every call, including repeats.
        finish()
    }

    fun handleIntent(intent: Intent?) {
        // All three values start as emptyCode text, and a null intent reports them unchanged. A
        // missing URI, extras bundle or link-data bundle is reported as errorCode text. If an
        // exception is thrown, values assigned before it, in the order uris, querys, paths, keep
        // their new text.
        val result = "" + emptyCode
        var querys = result
        var paths = result
        var uris = result
        try {
            if (intent == null) {
                openAndFinish(paths, querys, uris)
                return
            }
            val extras = AppLinks.getAppLinkData(intent)
            val map = AppLinks.getAppLinkExtras(intent)
            val uri = intent.data
            uris = uri?.toString() ?: ("" + errorCode)
            querys = if (map != null) bundleToString(map) else "" + errorCode
            paths = if (extras != null) bundleToString(extras) else "" + errorCode
        } catch (e: Exception) {
            // unreadable link data keeps the values gathered so far
        }
        openAndFinish(paths, querys, uris)
    }

    // value reported for a field that was not read
    val emptyCode: Int
        get() = 0

    // value reported for a field missing from the link
    val errorCode: Int
        get() = 1

    companion object {
        val activityClass: Class<Any>
            get() = RoamAppLinkActivity::class.java as Class<Any>
    }
}

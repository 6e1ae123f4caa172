/*
 * Module contract for a rewarded ad: setting result and reward listeners, checking readiness, and
 * loading, showing and destroying the ad against an Activity.
 */
package app.callback2

import android.app.Activity
import app.billing.FlagResponse
import app.billing.GroupsResponse
import app.module.Module
import app.net.bean.ResponseBean

interface ActivityCallback : Module {


    fun setRewardResult(listener: ResponseBean<FlagResponse?>)
    fun setRewardListener(listener: ResponseBean<GroupsResponse?>)
    fun isRewardReady(): Boolean
    fun loadAd(activity: Activity)
    fun showAd(activity: Activity, errorStringId: Int)
    fun isLoaded(): Boolean
    fun destroyAd(activity: Activity)
}

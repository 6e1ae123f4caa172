/*
 * Loads a Pangle rewarded ad and shows it over a spinning loading image. The ad code id comes from
 * the AppInit string table. When the ad loads, the spinner is hidden, a RewardAdListener is
 * attached and the ad is shown. Each load, show, click, dismiss and reward outcome is reported to
 * AccountViewModel through its openScreen methods. A load error shows a toast with the code and
 * message, then finishes. A reward refreshes the login status and stores the current time.
 * Dismissal asks the ActivityCallback module to show another ad, then finishes.
 */
package com.evsatia.services_ad.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.base.activity.BasePortraitActivity
import app.callback2.ActivityCallback
import app.lang.AppInit
import app.module.ModuleManager
import app.util.ToastHelper
import account.viewmodel.AccountViewModel
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.evsatia.services_ad.R

class PAGRewardAdActivity : BasePortraitActivity() {

    /**
     * Created on first access, so the load listener and RewardAdListener share one activity-scoped
     * instance.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun isSecure(): Boolean {
        return true
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    /**
     * Holds the ad only from onAdLoaded until show is called, then it is cleared.
     */
    private var rewardedAd: PAGRewardedAd? = null

    private lateinit var loadingImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pagreward)

        loadingImageView = findViewById(R.id.activity_pagreward_iv_loading)
        // Spins until onAdLoaded hides the image. On onError the page finishes with it still
        // spinning.
        startLoadingAnimation()

        val adCodeId = AppInit.getString3(30010)
        loadRewardAd(adCodeId)

        // The observer has an empty body, so loginStatus updates from queryLoginStatus change
        // nothing on this screen.
        observeViewModel()
    }

    private fun startLoadingAnimation() {
        val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_rotate)
        val rotateInterpolator = LinearInterpolator()
        // A linear interpolator keeps the rotation speed constant through each cycle.
        rotateAnimation.interpolator = rotateInterpolator
        loadingImageView.startAnimation(rotateAnimation)
    }

    private fun observeViewModel() {
        viewModel.loginStatus.observe(this) { }
    }

    private fun loadRewardAd(adCodeId: String) {
        PAGRewardedAd.loadAd(adCodeId, PAGRewardedRequest(), object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(ad: PAGRewardedAd) {
                loadingImageView.visibility = View.GONE
                rewardedAd = ad
                if (rewardedAd != null) {
                    // The listener is attached before show so that onAdShowed and the later
                    // callbacks reach RewardAdListener. The activity keeps no reference to the ad
                    // after show.
                    viewModel.openScreenThree(this@PAGRewardAdActivity)
                    rewardedAd?.setAdInteractionListener(RewardAdListener(this@PAGRewardAdActivity))
                    rewardedAd?.show(this@PAGRewardAdActivity)
                    rewardedAd = null
                } else {
                    ToastHelper.showToast(
                        this@PAGRewardAdActivity,
                        AppInit.getString3(60471)
                    )
                    finish()
                }
            }

            // The toast text is string 60062, then the code, a comma, string 60063 and the
            // message. For example, code 3 with message "x" gives string60062 + "3," + string60063
            // + "x".
            override fun onError(code: Int, message: String) {
                viewModel.openScreenFour(this@PAGRewardAdActivity)
                ToastHelper.showToast(
                    this@PAGRewardAdActivity,
                    AppInit.getString3(60062) + code + "," + AppInit.getString3(
                        60063
                    ) + message
                )
                finish()
            }
        })
    }

    /**
     * An inner class, so it can reach viewModel and finish the outer activity. context is the same
     * activity and is only used for the failure toast.
     */
    private inner class RewardAdListener(private val context: Context) :
        PAGRewardedAdInteractionListener {

        override fun onAdShowed() {
            viewModel.openScreenFive(this@PAGRewardAdActivity)
        }

        override fun onAdClicked() {
            viewModel.openScreenOne(this@PAGRewardAdActivity)
        }

        /**
         * Reports the dismissal and asks the ActivityCallback module to show an ad from this
         * activity with 80800. The page then finishes whether or not a reward was earned.
         */
        override fun onAdDismissed() {
            viewModel.openScreenTwo(this@PAGRewardAdActivity)
            ModuleManager.getInstance().getModule(ActivityCallback::class.java)
                .showAd(this@PAGRewardAdActivity, 80800)
            finish()
        }

        /**
         * queryLoginStatus refreshes loginStatus. saveTimestamp records the reward time in
         * milliseconds against the base app.
         */
        override fun onUserEarnedReward(rewardItem: PAGRewardItem?) {
            viewModel.openScreenSix(this@PAGRewardAdActivity)
            viewModel.queryLoginStatus()
            viewModel.saveTimestamp(getBaseApp(), System.currentTimeMillis())
        }

        /**
         * Only a toast is shown and the page stays open. It finishes later in onAdDismissed.
         */
        override fun onUserEarnedRewardFail(code: Int, message: String?) {
            viewModel.openScreenSeven(this@PAGRewardAdActivity)
            ToastHelper.showToast(
                context,
                AppInit.getString3(60062) + code + "," + AppInit.getString3(
                    60063
                ) + message
            )
        }
    }
}

// Stand-in for the Pangle ad SDK (can't be had here): a rewarded ad loads on the main thread; shown, it reports
// shown, the reward earned (one unit for its slot) and then dismissed, as a person watching it to the end would.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PAGRewardedAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String slotId;
    private PAGRewardedAdInteractionListener listener;

    private PAGRewardedAd(String slotId) {
        this.slotId = slotId;
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        MAIN.post(() -> listener.onAdLoaded(new PAGRewardedAd(slotId)));
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGRewardedAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(() -> {
            l.onAdShowed();
            l.onUserEarnedReward(new PAGRewardItem(1, slotId));
            l.onAdDismissed();
        });
    }
}

// Stand-in for the Pangle ad SDK (can't be had here): an open ad loads on the main thread; shown, it reports
// shown and then dismissed, as a person closing it at once would.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PAGAppOpenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private PAGAppOpenAdInteractionListener listener;

    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        MAIN.post(() -> listener.onAdLoaded(new PAGAppOpenAd()));
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        PAGAppOpenAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(() -> {
            l.onAdShowed();
            l.onAdDismissed();
        });
    }
}

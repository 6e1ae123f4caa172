/*
 * Routes purchase requests to one of several payment channels and passes their results back
 * through one stored callback. init sets up the billing SDK client on its first call and fills a
 * map from channel id to channel. startPayment looks up the request's channel, records it as the
 * current channel, marks a payment as pending and launches it. Host activity lifecycle events
 * reach that channel only while a payment is pending, and the channel reports back through
 * onPayResult.
 */
package com.evsatia.services_wallet.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import app.lang.AppInit;
import app.wallet.services.billing.PayChannel;
import app.wallet.services.billing.PayResult;
import app.wallet.services.billing.channel.primary.BillingClient;
import billing.google.purchase.PurchaseManager;
import app.billing.flow.PurchaseDialogFlow;
import app.billing.flow.PurchaseFlow;
import app.wallet.services.billing.request.PurchaseRequest;

import java.util.HashMap;

public class RBBillingLauncher implements PayChannel.PayListener, LifecycleObserver {

    public static RBBillingLauncher instance;

    public boolean initialized = false;
    public ResultCallback resultCallback = null;
    public BillingClient sdkClient = null;
    /**
     * Set by startPayment and cleared by a success or pending result or by any destroyed activity;
     * while it is false, activity events are not passed to the channel.
     */
    public boolean paymentPending = false;
    public PayChannel currentChannel = null;

    private RBBillingLauncher() {}

    public static RBBillingLauncher getInstance() {
        if (instance == null) {
            synchronized (RBBillingLauncher.class) {
                if (instance == null) {
                    instance = new RBBillingLauncher();
                }
            }
        }
        return instance;
    }

    public final HashMap<Integer, PayChannel> channels = new HashMap<>();

    @Override
    public void onPayResult(@NonNull final PayResult result) {
        // Results that arrive before any startPayment call are dropped because no callback is
        // stored yet; other result types, such as errors, leave paymentPending as it was.
        if (resultCallback != null) {
            resultCallback.onResult(result);
            // These results end the running payment flow
            if (result instanceof PayResult.PurchaseSuccessEvent || result instanceof PayResult.PurchasePendingResult) {
                paymentPending = false;
            }
        }
    }

    public void init(final Application application) {
        // The map is cleared on every call, so calling init again rebuilds it, while the
        // initialized guard means the SDK client is set up only on the first call.
        channels.clear();
        if(!initialized){
            sdkClient = BillingClient.getInstance();
            sdkClient.init(application);
            sdkClient.setPurchaseListener(PurchaseManager.getInstance());
        }
        // Channels are looked up by the request's channel id
        channels.put(0, PurchaseManager.getInstance());
        channels.put(1, PurchaseDialogFlow.getInstance());
        channels.put(1000, PurchaseFlow.getInstance());

        initialized = true;
    }

    public boolean isAvailable(){
        // init must run first, because sdkClient stays null until then.
        return sdkClient.isReady() && sdkClient.isConnected();
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
        if (!paymentPending || currentChannel == null) {
            return;
        }
        currentChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onActivityResumed(@NonNull Activity activity) {
        if (!paymentPending || currentChannel == null) {
            return;
        }
        currentChannel.onResume(activity);
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity ends the pending state, so later activity results, resumes and
        // new intents no longer reach the channel.
        paymentPending = false;
    }

    public void onNewIntent(@NonNull Activity activity, Intent intent) {
        if (!paymentPending || currentChannel == null) {
            return;
        }
        currentChannel.onNewIntent(activity, intent);
    }

    public interface ResultCallback {
        void onResult(@NonNull final PayResult result);
    }

    public void startPayment(@NonNull final Activity activity, @NonNull final PurchaseRequest request, @NonNull final ResultCallback callback) {
        // Each call replaces the callback, so only the latest caller receives results, including
        // results from a flow started earlier.
        resultCallback = callback;

        PayChannel channel = channels.get(request.channelId);
        // An unknown id, for example 2 with the map built by init, reports an error straight to
        // the callback and leaves currentChannel and paymentPending unchanged.
        if (channel == null) {
            callback.onResult(new PayResult.PurchaseErrorResult(new PayResult.PurchaseErrorDetail(AppInit.getString3(30485) + request.channelId)));
            return;
        }
        currentChannel = channel;
        // Pending is set before launchPurchase, so activity events fired while the channel starts
        // its flow already reach it.
        paymentPending = true;
        channel.launchPurchase(activity, request, this);
    }
}

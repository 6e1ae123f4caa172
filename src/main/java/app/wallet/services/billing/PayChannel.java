package app.wallet.services.billing;

import android.app.Activity;
import android.content.Intent;

import app.wallet.services.billing.request.PurchaseRequest;

/**
 * One way of paying (Google Play, web dialog, e-wallet), keyed by its channel id in RBBillingLauncher.
 */
public interface PayChannel {
    void launchPurchase(Activity activity, PurchaseRequest request, PayListener callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onResume(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /** Receives the outcome of a purchase. */
    interface PayListener {
        void onPayResult(PayResult result);
    }
}

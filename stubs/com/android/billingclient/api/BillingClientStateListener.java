// Stands in for Google Play Billing (com.android.billingclient:billing, old SkuDetails API): a callback.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}

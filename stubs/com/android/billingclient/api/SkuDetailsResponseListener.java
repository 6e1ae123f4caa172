// Stands in for Google Play Billing (com.android.billingclient:billing, old SkuDetails API): a callback.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}

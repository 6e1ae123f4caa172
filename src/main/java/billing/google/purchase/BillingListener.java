package billing.google.purchase;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * What the Google Play client reports: connection, product details and purchase updates. The code
 * passed along is the SKU type (inapp/subs) the call was about.
 */
public interface BillingListener {
    void onBillingSetup(Context context, boolean success, BillingResult result);

    void onConsume(Context context, String code, boolean success, BillingResult result, String token);

    void onAcknowledge(Context context, String code, boolean success, BillingResult result);

    void onPurchaseHistory(Context context, String code, BillingResult result, List<Purchase> purchases);

    void onPurchasesUpdated(BillingResult result, Context context, String code, boolean offline, List<Purchase> purchases);

    void onSkuDetails(Context context, String code, List<SkuDetails> details);
}

// Stands in for Google Play Billing (com.android.billingclient:billing, old SkuDetails API): the client. It connects at once,
// answers SKU details for the ids queried (built from each id), and every purchase answers USER_CANCELED unless a test
// calls completeNextPurchase: nothing in the app completes a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    /** The order id the next payment sheet is paid under, or null: it answers cancelled. */
    private static String nextOrderId;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String id : params.getSkusList()) {
            details.add(new SkuDetails(id, params.getSkuType()));
        }
        main.post(() -> responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK), details));
    }

    /**
     * For tests only (the app never calls it): the next payment sheet is paid, under Play's order id orderId, and
     * answers OK with a purchase of the SKU it was opened for.
     */
    public static void completeNextPurchase(String orderId) {
        nextOrderId = orderId;
    }

    /** The payment sheet opens and is left unpaid, unless a test had the next one paid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> paid = nextOrderId == null ? null : Collections.singletonList(paid(nextOrderId, params.skuDetails));
        nextOrderId = null;
        main.post(() -> listener.onPurchasesUpdated(
                BillingResult.of(paid == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK), paid));
        return BillingResult.of(BillingResponseCode.OK);
    }

    private static Purchase paid(String orderId, SkuDetails sku) {
        try {
            return new Purchase(new JSONObject().put("orderId", orderId).put("productId", sku.getSku())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED).toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

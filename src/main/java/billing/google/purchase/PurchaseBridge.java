package billing.google.purchase;

import app.wallet.services.billing.channel.primary.BillingClient;

/** The Google Play client under the name the catalogs call. */
public final class PurchaseBridge {
    public static BillingClient getInstance() {
        return BillingClient.getInstance();
    }
}

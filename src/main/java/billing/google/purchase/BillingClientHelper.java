package billing.google.purchase;

import app.wallet.services.billing.channel.primary.BillingClient;

/** The Google Play client under the name PurchaseManager calls. */
public final class BillingClientHelper {
    public static BillingClient getHelper() {
        return BillingClient.getInstance();
    }
}

// Stands in for Google Play Billing (com.android.billingclient:billing, old SkuDetails API): one product's details, built from its id.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /** The id stands for the shop's formatted price. */
    public String getPrice() {
        return sku;
    }
}

/*
 * Purchase request with an extra type id that PurchaseFlow sends as the order type in place of its
 * default of 1.
 */
package app.billing.flow;

import app.wallet.services.billing.request.PurchaseRequest;

public class TypedPurchase extends PurchaseRequest {
    public static TypedPurchase create(String productId, int productType, String productTitle, String productPreview) {
        // The factory always sets typeId to 2.
        return new TypedPurchase(productId, 2, productType, productTitle, productPreview);
    }
    public TypedPurchase(String productId, int typeId, int productType, String productTitle, String productPreview) {
        super(productId, productType, productTitle, productPreview);
        this.typeId = typeId;
    }

    public final int typeId;
}

package app.wallet.services.billing.request;

/**
 * What to buy and through which channel (0 Google Play, 1 web dialog, 1000 e-wallet), with the
 * title and price reported back once the order is checked.
 */
public class PurchaseRequest {
    public String productId;
    public final int channelId;
    public final String title;
    public final String preview;
    public int payType;
    public String price;
    public String productName;
    public String currency;
    public String sessionHash;
    public String userName;
    public String deviceId;
    private String callbackTitle;
    private double callbackPrice;

    public PurchaseRequest(String productId, int channelId, String title, String preview) {
        this.productId = productId;
        this.channelId = channelId;
        this.title = title;
        this.preview = preview;
        this.payType = channelId;
    }

    public static PurchaseRequest create(String productId, int channelId, String title, String preview) {
        return new PurchaseRequest(productId, channelId, title, preview);
    }

    public void setTitle(String title) {
        callbackTitle = title;
    }

    public void setPrice(double price) {
        callbackPrice = price;
    }

    public void setAmount(double amount) {
        callbackPrice = amount;
    }

    public String getCallbackTitle() {
        return callbackTitle;
    }

    public double getCallbackPrice() {
        return callbackPrice;
    }
}

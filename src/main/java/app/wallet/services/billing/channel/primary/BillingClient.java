package app.wallet.services.billing.channel.primary;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.HashMap;
import java.util.List;

import billing.google.purchase.BillingListener;

/**
 * The app's Google Play client: connects once, keeps the SKU details it has fetched by id and type,
 * opens the payment sheet and hands every result to the BillingListener.
 */
public class BillingClient {
    private static BillingClient instance;

    public static synchronized BillingClient getInstance() {
        if (instance == null) {
            instance = new BillingClient();
        }
        return instance;
    }

    private Application application;
    private com.android.billingclient.api.BillingClient client;
    private BillingListener listener;
    private boolean connected = false;
    private String launchedType = com.android.billingclient.api.BillingClient.SkuType.INAPP;
    private final HashMap<String, SkuDetails> inApp = new HashMap<>();
    private final HashMap<String, SkuDetails> subs = new HashMap<>();

    public void init(Application application) {
        this.application = application;
        client = com.android.billingclient.api.BillingClient.newBuilder(application)
                .setListener((result, purchases) -> {
                    if (listener != null) {
                        listener.onPurchasesUpdated(result, application, launchedType, false, purchases);
                    }
                })
                .enablePendingPurchases()
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                connected = result.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
                if (listener != null) {
                    listener.onBillingSetup(application, connected, result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    public void setPurchaseListener(BillingListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return client != null && client.isReady();
    }

    public boolean isConnected() {
        return connected;
    }

    public void querySkuDetails(final String type, List<String> ids) {
        if (client == null) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(ids).setType(type).build();
        client.querySkuDetailsAsync(params, (result, details) -> {
            if (details != null) {
                HashMap<String, SkuDetails> known = com.android.billingclient.api.BillingClient.SkuType.SUBS.equals(type) ? subs : inApp;
                for (SkuDetails detail : details) {
                    known.put(detail.getSku(), detail);
                }
            }
            if (listener != null) {
                listener.onSkuDetails(application, type, details);
            }
        });
    }

    public SkuDetails querySubsDetails(String productId) {
        return subs.get(productId);
    }

    public SkuDetails queryInAppDetails(String productId) {
        return inApp.get(productId);
    }

    /** Opens the payment sheet; false when Play refused to open it. */
    public boolean launchBilling(Activity activity, String type, SkuDetails details) {
        launchedType = type;
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        return client.launchBillingFlow(activity, params).getResponseCode()
                == com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
    }
}

/*
 * Connects Google Play Billing callbacks to the app's payment listener and its server.
 * launchPurchase keeps the request and listener, looks the product up as a subscription and then
 * as a one-time product, and starts the billing flow through BillingClientHelper.
 * onPurchasesUpdated then routes the outcome. Offline or OK updates go to handlePurchases, which
 * sends the purchase JSON to the server, hands each purchase to OrderChecker and reports success.
 * Other codes report failure or cancel, and every purchase is logged with a tag for its state.
 * Both onPurchasesUpdated and handlePurchases read the request stored by the latest
 * launchPurchase, so one must have run first.
 */
package billing.google.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.api.request.ApiRepository;
import app.data.BadgedItemInfo;
import app.event.nav.ActivityNav;
import app.lang.AppInit;
import app.net.bean.ResponseBean;
import app.net.payload.second.CounterResponse;
import app.order.checker.OrderChecker;
import app.wallet.services.billing.PayChannel;
import app.wallet.services.billing.PayResult;
import app.wallet.services.purchase.PurchaseRouter;
import app.wallet.services.billing.request.PurchaseRequest;
import com.google.gson.Gson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import log.Logger;
import user.wallet.cache.WalletCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PurchaseManager implements BillingListener, PayChannel {
    public static PurchaseManager instance;
    /**
     * Created on the first call under a lock on the class; the stored request and callback are
     * therefore shared by all callers.
     */
    public static PurchaseManager getInstance() {
        if(instance == null){
            synchronized (PurchaseManager.class){
                if(instance == null)
                    instance = new PurchaseManager();
            }
        }
        return instance;
    }
    /**
     * Mirrors the outcome of the last onBillingSetup call.
     */
    public boolean connected = false;
    /**
     * Stays null until launchPurchase runs; the productId, currency, sessionHash and callback
     * fields read later all come from it.
     */
    public PurchaseRequest request = null;
    public PayListener callback;
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
    @Override
    public void onBillingSetup(Context context, boolean success, BillingResult result) {
        connected = success;
        if(success){
            ActivityNav.showToast(context, AppInit.INSTANCE.getString3(30140));
        }else{
            ActivityNav.showErrorCode(context, result.getResponseCode());
        }
    }
    /**
     * The consume, acknowledge and history callbacks are ignored by this class.
     */
    @Override
    public void onConsume(Context context, String code, boolean success, BillingResult result, String token) {

    }
    @Override
    public void onAcknowledge(Context context, String code, boolean success, BillingResult result) {

    }
    @Override
    public void onPurchaseHistory(Context context, String code, BillingResult result, List<Purchase> purchases) {

    }
    @Override
    public void onPurchasesUpdated(BillingResult result, Context context, String code, boolean offline, List<Purchase> purchases) {
        String feature = request.productId;
        // A null result gives -99999, which matches no code compared below, so an online update
        // without a result ends in the cancel branch.
        int responseCode = result != null ? result.getResponseCode() : -99999;
        // Offline updates skip the result logging and the response-code checks, and are always
        // processed as purchases.
        if(offline){
            handlePurchases(result, context, code, true, purchases);
        }else{
            ActivityNav.logPurchaseResult(context, feature, responseCode);
            // An already-owned item is reported as a failure with empty text rather than a cancel.
            if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                callback.onPayResult(new PayResult.PurchaseFailureEvent(""));
            }else if(responseCode == BillingClient.BillingResponseCode.OK){
                handlePurchases(result, context, code, false, purchases);
            }else{
                if(callback != null){
                    callback.onPayResult(new PayResult.PurchaseCancelResult(false));
                }
            }
        }
        // Logging runs after routing, for every non-null purchase, whatever branch was taken. A
        // state matching none of the three checks keeps the default tag.
        if(purchases != null && purchases.size() > 0){
            for(int i = 0; i < purchases.size(); i++){
                Purchase purchase = purchases.get(i);
                if(purchase != null){
                    int state = purchase.getPurchaseState();
                    String tag = AppInit.INSTANCE.getString3(30148);
                    if(state == Purchase.PurchaseState.PURCHASED){
                        tag = AppInit.INSTANCE.getString3(30146);
                    }else if(state == Purchase.PurchaseState.UNSPECIFIED_STATE){
                        tag = AppInit.INSTANCE.getString3(30145);
                    }else if(state == Purchase.PurchaseState.PENDING){
                        tag = AppInit.INSTANCE.getString3(30147);
                    }
                    Bundle params = new Bundle();
                    params.putString(AppInit.INSTANCE.getString3(30226), purchase.getOrderId());
                    ActivityNav.logEvent(context, tag, params);
                }
            }
        }
    }
    @Override
    public void onSkuDetails(Context context, String code, List<SkuDetails> details) {
        // The toast only reflects whether any details came back. The list, even when null or
        // empty, is always forwarded to PurchaseRouter.
        if(details != null && details.size() > 0){
            ActivityNav.showToast(context, AppInit.INSTANCE.getString3(30142));
        }else{
            ActivityNav.showToast(context, AppInit.INSTANCE.getString3(30143));
        }
        PurchaseRouter.getInstance().onSkuDetails(code, details);
    }
    @Override
    public void launchPurchase(Activity activity, PurchaseRequest request, PayListener callback) {
        try {
            this.request = request;
            this.callback = callback;
            String productId = request.productId;
            String currency = request.currency;
            String sessionHash = request.sessionHash;
            // Subscriptions are looked up first, then one-time products
            SkuDetails skuDetails = BillingClientHelper.getHelper().querySubsDetails(productId);
            if(skuDetails == null){
                skuDetails = BillingClientHelper.getHelper().queryInAppDetails(productId);
            }
            // Only SUBS and INAPP types start the flow. A product found by neither lookup makes
            // getType throw, so it also lands in the catch block and reports an error with an
            // empty message.
            if(TextUtils.equals(skuDetails.getType(), BillingClient.SkuType.SUBS) || TextUtils.equals(skuDetails.getType(), BillingClient.SkuType.INAPP)){
                ActivityNav.openPurchase(activity, productId, currency, sessionHash);
                // A false return is reported as a cancel; a true return reports nothing here.
                boolean strict = BillingClientHelper.getHelper().launchBilling(activity, skuDetails.getType(), skuDetails);
                if(strict == false && callback != null){
                    callback.onPayResult(new PayResult.PurchaseCancelResult(false));
                }
            }else{
                throw new IllegalStateException();
            }
        }catch (Exception e){
            Logger.INSTANCE.logException(e);
            if(callback != null){
                callback.onPayResult(new PayResult.PurchaseErrorResult(new PayResult.PurchaseErrorDetail("")));
            }
        }
    }
    @Override
    public void onResume(Activity activity) {

    }
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }
    /**
     * Copies purchases into a new list so that a null or empty input is sent as an empty JSON
     * array, for example "[]". The result and offline arguments are not read inside this method.
     */
    public final void handlePurchases(BillingResult result, Context context, String code, boolean offline, List<Purchase> purchases){
        List<Purchase> submit = new ArrayList<Purchase>();
        if(purchases != null && purchases.isEmpty() == false){
            submit.addAll(purchases);
        }
        String data = new Gson().toJson(submit);
        String callbackTitle = request.getCallbackTitle();
        double callbackPrice = request.getCallbackPrice();
        String feature = request.productId;
        String currency = request.currency;
        String sessionHash = request.sessionHash;
        // Each server call is awaited for at most 20 seconds
        if(TextUtils.equals(code, BillingClient.SkuType.SUBS)){
            // Subscription data goes to reportPurchaseData with an empty first argument, and its
            // response is ignored.
            h.o.a.a_2 subsCall = ApiRepository.INSTANCE.reportPurchaseData("", data, new Function1<ResponseBean<? extends BadgedItemInfo>, Unit>() {
                @Override
                public Unit invoke(ResponseBean<? extends BadgedItemInfo> response) {
                    return null;
                }
            });
            try{
                subsCall.l(20, TimeUnit.SECONDS);
            }catch (Exception e){
                Logger.INSTANCE.logException(e);
            }
        }else{
            h.o.a.a_2 iapCall = ApiRepository.INSTANCE.fetchOrderDetail("", data, new Function1<ResponseBean<? extends CounterResponse>, Unit>() {
                @Override
                public Unit invoke(ResponseBean<? extends CounterResponse> response) {
                    // A response with data stores getCreatedAt as the points count and
                    // getUpdatedAt as the diamond count in the shared wallet cache.
                    if(response != null && response.getData() != null){
                        WalletCache.Accessor accessor = WalletCache.accessor;
                        accessor.getShared().setPointsCount(response.getData().getCreatedAt());
                        accessor.getShared().setDiamondCount(response.getData().getUpdatedAt());
                    }
                    return null;
                }
            });
            try{
                iapCall.l(20, TimeUnit.SECONDS);
            }catch (Exception e){
                Logger.INSTANCE.logException(e);
            }
            // unbindDevice is called only on the one-time-product path, after the order detail
            // call.
            h.o.a.a_2 unbindCall = ApiRepository.INSTANCE.unbindDevice(new Function1<ResponseBean<Boolean>, Unit>() {
                @Override
                public Unit invoke(ResponseBean<Boolean> response) {
                    return null;
                }
            });
            try{
                unbindCall.l(20, TimeUnit.SECONDS);
            }catch (Exception e){
                Logger.INSTANCE.logException(e);
            }
        }
        try{
            // Each non-null purchase is serialized on its own. The billing type code is passed
            // twice, and 0 is passed as the next argument.
            final List<String> oDatas = new ArrayList<String>();
            for(Purchase purchase : submit){
                if(purchase != null){
                    String sData = new Gson().toJson(purchase);
                    oDatas.add(sData);
                }
            }
            final String userName = request.userName;
            final String deviceId = request.deviceId;
            // A failure here is only logged and does not stop the success report below.
            OrderChecker.getInstance().submit(oDatas, code, code, currency, sessionHash, callbackTitle, callbackPrice, 0, userName, deviceId);
        }catch (Exception e){
            Logger.INSTANCE.logException(e);
        }
        // Success is reported whenever this method finishes, whatever the outcome of the server
        // calls and of the OrderChecker submit.
        if(this.callback != null){
            this.callback.onPayResult(new PayResult.PurchaseSuccessEvent(true));
        }
    }
}

package app.wallet.services.purchase;

import com.android.billingclient.api.SkuDetails;

import app.billing.catalog.InAppCatalog;
import app.billing.catalog.SubsCatalog;
import app.data.ApiLoginItem;
import app.net.bean.ResponseBean;
import app.net.payload.second.GroupResponse;

import java.util.List;

/**
 * Hands the shop's product lists and the store's SKU details to the two catalogs: the diamond
 * placements (in-app products, read as cache) and the VIP groups (subscriptions, read as state).
 */
public class PurchaseRouter {
    private static final PurchaseRouter instance = new PurchaseRouter();

    public static PurchaseRouter getInstance() {
        return instance;
    }

    public final InAppCatalog cache = new InAppCatalog();
    public final SubsCatalog state = new SubsCatalog();

    public InAppCatalog getCache() {
        return cache;
    }

    public SubsCatalog getState() {
        return state;
    }

    /** Diamond products (DiamondNavigator): their Google SKUs are then queried from the store. */
    @SuppressWarnings("unchecked") // an answer is read only, so the wider type reads the same
    public void deliverGroupResult(ResponseBean<? extends GroupResponse> data) {
        cache.handleLoadResult((ResponseBean<GroupResponse>) data);
    }

    /** VIP products (VipCardNavigator): their Google SKUs are then queried from the store. */
    @SuppressWarnings("unchecked")
    public void deliverLoginItems(ResponseBean<? extends List<? extends ApiLoginItem>> data) {
        state.handleLoadResult((ResponseBean<List<ApiLoginItem>>) (ResponseBean<?>) data);
    }

    /** The store's answer; each catalog keeps the type it asked for. */
    public void onSkuDetails(String itemType, List<SkuDetails> details) {
        cache.handleSkuDetails(itemType, details);
        state.onSkuDetails(itemType, details);
    }
}

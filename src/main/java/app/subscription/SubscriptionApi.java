package app.subscription;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import java.util.List;

import app.data.ApiLoginItem;
import app.module.Module;
import app.net.bean.ResponseBean;

/**
 * The subscription (VIP card) module: opens its screen, gives the stored product id and takes the
 * pay-order lists the login and SKU screens fetch. Implemented by VipCardNavigator.
 */
public interface SubscriptionApi extends Module {

    void startForResult(Fragment fragment, int titleId, ActivityResultLauncher<Intent> launcher, String appId, String itemId);

    String getProductId();

    void dispatchResult(int code, ResponseBean<List<ApiLoginItem>> data);

    void finishForResult(Activity activity, int categoryId, int accentId, String appId, String key);

    // The same members under the names callers use.
    default void launchVipViewingCard(Fragment fragment, int titleId, ActivityResultLauncher<Intent> launcher, String appId, String itemId) {
        startForResult(fragment, titleId, launcher, appId, itemId);
    }

    default String getGpJson() {
        return getProductId();
    }

    default String getGooglePayJson() {
        return getProductId();
    }

    default String toJson() {
        return getProductId();
    }

    default void fetchSubscriptionList(int code, ResponseBean<List<ApiLoginItem>> data) {
        dispatchResult(code, data);
    }

    default void handlePayOrders(int code, ResponseBean<List<ApiLoginItem>> data) {
        dispatchResult(code, data);
    }

    default void saveItems(int code, ResponseBean<List<ApiLoginItem>> data) {
        dispatchResult(code, data);
    }

    default void onSkusLoaded(int code, ResponseBean<List<ApiLoginItem>> data) {
        dispatchResult(code, data);
    }
}

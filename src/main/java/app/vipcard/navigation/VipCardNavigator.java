/*
 * Implements the subscription API for the VIP viewing card by forwarding launches to that
 * activity's companion starters, reading the product id from the purchase cache, and routing
 * login-item results to the shared purchase router.
 */
package app.vipcard.navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evsatia.services_wallet.xshop.gvvc.ui.activities.VipViewingCard2ndActivity;

import app.data.ApiLoginItem;
import app.net.bean.ResponseBean;
import app.wallet.services.purchase.PurchaseRouter;
import billing.google.purchase.PurchaseCache;
import app.subscription.SubscriptionApi;

import java.util.List;

public class VipCardNavigator implements SubscriptionApi {
    @Override
    public void startForResult(Fragment fragment, int titleId, androidx.activity.result.ActivityResultLauncher<Intent> launcher, String appId, String itemId) {
        VipViewingCard2ndActivity.Companion.launch(fragment, titleId, launcher, appId, itemId);
    }

    @Override
    public String getProductId() {
        // The Google Play order JSON is read from the shared store on every call and is not cached here.
        String productId = PurchaseCache.getInstance().gpOrderJson();
        return productId;
    }

    @Override
    public void dispatchResult(int code, ResponseBean<? extends List<? extends ApiLoginItem>> data) {
        // Only result code 0 forwards the login items; any other code is ignored.
        if(0 == code) {
            PurchaseRouter.getInstance().deliverLoginItems(data);
        }
        return;
    }

    @Override
    public void finishForResult(Activity activity, int categoryId, int accentId, String appId, String key) {
        VipViewingCard2ndActivity.Companion.startForResult(activity, categoryId, accentId, appId, key);
    }
}

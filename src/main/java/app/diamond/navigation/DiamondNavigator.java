/*
 * Implements the diamond navigation contract by forwarding screen launches to the diamond
 * activity's companion starters and routing results back through the shared purchase router
 * singleton.
 */
package app.diamond.navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evsatia.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondActivity;

import app.net.payload.second.GroupResponse;
import app.net.bean.ResponseBean;
import app.wallet.services.purchase.PurchaseRouter;
import app.subscription.DiamondNavigation;

public class DiamondNavigator implements DiamondNavigation {
    @Override
    public void startForResult(Fragment fragment, int titleId, androidx.activity.result.ActivityResultLauncher<Intent> launcher, String appId, String itemId) {
        DiamondActivity.Companion.startFromFragment(fragment, titleId, launcher, appId, itemId);
    }

    @Override
    public void finishForResult(Activity activity, int categoryId, int accentId, String appId, String key) {
        DiamondActivity.Companion.start(activity, categoryId, accentId, appId, key);
    }

    @Override
    public void dispatchResult(int code, ResponseBean<? extends GroupResponse> data) {
        // Only result code 1 delivers the group response to the purchase router; every other code
        // is dropped without effect.
        if(1 == code) {
            PurchaseRouter.getInstance().deliverGroupResult(data);
        }
        return;
    }
}

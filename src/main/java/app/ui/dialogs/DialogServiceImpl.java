/*
 * Implements the payment service contract by building and showing the options and purchase
 * dialogs; createPurchaseBundle produces the argument bundle that showPurchaseDialog later
 * consumes.
 */
package app.ui.dialogs;

import android.content.Context;
import android.os.Bundle;

import app.ui.dialogs.options.OptionsDialog;
import app.dialog.reward.PurchaseDialog;
import app.dialog.reward.PurchaseTabs;
import app.subscription.DialogCallback;
import app.subscription.OrderResultListener;
import app.subscription.PaymentService;

public class DialogServiceImpl implements PaymentService {
    @Override
    public void showOptions(Context activity, OrderResultListener listener) {
        OptionsDialog dialog = OptionsDialog.create(activity, listener);
        dialog.show();
    }

    @Override
    public Bundle createPurchaseBundle(String adId, String title, String body, String img, int credits, long sum, boolean verifiable, int reservedTabId, boolean reservedFirstPayment) {
        return PurchaseDialog.Companion.buildArgs(adId, title, body, img, credits, sum, verifiable, reservedTabId, reservedFirstPayment);
    }

    @Override
    public void showPurchaseDialog(Context activity, Bundle purchaser, DialogCallback callback) {
        // The factory can return null, in which case nothing is shown and the callback is never
        // reached from here.
        PurchaseDialog dialog = PurchaseDialog.Companion.create(activity, purchaser, callback);
        if(null != dialog) {
            dialog.show();
        }
    }

    @Override
    public boolean isPurchaseEnabled() {
        // Purchase availability is whatever the purchase tabs' swap flag reports at call time.
        return PurchaseTabs.Companion.isSwapEnabled();
    }
}

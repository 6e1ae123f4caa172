/*
 * Sends a validated PurchaseRequest to ServerApi.requestPurchase with up to three attempts and
 * one-second pauses, and returns the response's flag on success. A null or invalid request, or
 * failure on every attempt, records an error through setError and returns null, so callers see
 * null, not false, when the call fails.
 */
package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.PurchaseRequest;
import app.data.PurchaseInfo;
import app.sync.SyncRuntime;
import app.task.BaseTask;

public class RetryBooleanTask extends BaseTask<PurchaseRequest, Boolean> {
    public RetryBooleanTask() {
        super(SyncRuntime.getString(145), Integer.toString(154), true);
    }

    @Override
    public Boolean execute(Context context, PurchaseRequest purchaseRequest) {
        if (purchaseRequest == null) {
            setError(1, 2, "");
            return null;
        } else if (!purchaseRequest.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            PurchaseInfo result = null;
            // The pause also follows the last failed attempt, adding a second before the error is
            // recorded. An interrupted sleep is logged and the loop goes on.
            for (int i = 0; i < 3; i++) {
                result = ServerApi.requestPurchase(purchaseRequest);
                if (result.isSuccess()) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    SyncRuntime.getLogger().error(e, "");
                }
            }
            if (result.isSuccess()) {
                return result.getFlag();
            }
            // The error code is used unless it is 0, in which case the status code is recorded.
            setError(2, result.getErrorCode() == 0 ? result.getStatusCode() : result.getErrorCode(), "");
            return null;
        }
    }
}

/*
 * Sends a PairRequest once to ServerApi.requestPair and returns the PurchaseInfo on success; a
 * null request or a failed response records an error through setError and returns null.
 */
package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.PairRequest;
import app.data.PurchaseInfo;
import app.sync.SyncRuntime;
import app.task.BaseTask;

public class ValidateTask extends BaseTask<PairRequest, PurchaseInfo> {
    public ValidateTask() {
        super(SyncRuntime.getString(169), Integer.toString(178), true);
    }

    @Override
    public PurchaseInfo execute(Context context, PairRequest pairRequest) {
        if (pairRequest == null) {
            setError(1, 2, "");
            return null;
        }
        // Unlike the other tasks, there is no isValid check: any non-null request goes straight to
        // the call.
        PurchaseInfo payload = ServerApi.requestPair(pairRequest);
        if (payload.isSuccess()) {
            return payload;
        }
        // Records the error code, falling back to the status code when the error code is 0.
        setError(2, payload.getErrorCode() == 0 ? payload.getStatusCode() : payload.getErrorCode(), "");
        return null;
    }
}

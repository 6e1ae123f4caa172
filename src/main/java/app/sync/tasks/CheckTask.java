/*
 * Validates a PairRequestC and sends it once, with no retry, to ServerApi.requestFlags, returning
 * the FlagResponse on success. A null or invalid request, or a failed response, records an error
 * through setError and returns null.
 */
package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.FlagResponse;
import app.billing.PairRequestC;
import app.sync.SyncRuntime;
import app.task.BaseTask;

public class CheckTask extends BaseTask<PairRequestC, FlagResponse> {
    public CheckTask() {
        super(SyncRuntime.getString(139), Integer.toString(148), true);
    }

    @Override
    public FlagResponse execute(Context context, PairRequestC pairRequestC) {
        if (pairRequestC == null) {
            setError(1, 2, "");
            return null;
        } else if (!pairRequestC.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            FlagResponse payload = ServerApi.requestFlags(pairRequestC);
            if (payload.isSuccess()) {
                return payload;
            }
            // The response's error code wins, and the status code is used only when the error code
            // is 0; for example, error 0 with status 503 records 503.
            setError(2, payload.getErrorCode() == 0 ? payload.getStatusCode() : payload.getErrorCode(), "");
            return null;
        }
    }
}

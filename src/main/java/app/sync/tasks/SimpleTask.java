package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.PairRequestD;
import app.billing.SectionsResponse;
import app.sync.SyncRuntime;
import app.task.BaseTask;

/**
 * Validates a PairRequestD and makes one call to ServerApi.requestSections, with no retry,
 * returning the SectionsResponse on success. A null or invalid request, or a failed response,
 * records an error through setError and returns null.
 */
public class SimpleTask extends BaseTask<PairRequestD, SectionsResponse> {
    public SimpleTask() {
        super(SyncRuntime.getString(142), Integer.toString(151), true);
    }

    @Override
    public SectionsResponse execute(Context context, PairRequestD pairRequestD) {
        if (pairRequestD == null) {
            setError(1, 2, "");
            return null;
        } else if (!pairRequestD.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            SectionsResponse payload = ServerApi.requestSections(pairRequestD);
            if (payload.isSuccess()) {
                return payload;
            }
            // Records the error code, or the status code if the error code is 0; for example,
            // error 7 with status 500 records 7.
            setError(2, payload.getErrorCode() == 0 ? payload.getStatusCode() : payload.getErrorCode(), "");
            return null;
        }
    }
}

/*
 * Validates a PagedRequest, fetches a RowsResponse through callWithRetry, and returns it only if
 * the final attempt succeeded. Otherwise it records an error through setError and returns null; a
 * null or invalid request records its own error before any call.
 */
package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.PagedRequest;
import app.billing.RowsResponse;
import app.sync.SyncRuntime;
import app.task.BaseTask;

public class RetryCountTask extends BaseTask<PagedRequest, RowsResponse> {
    public RetryCountTask() {
        super(SyncRuntime.getString(149), Integer.toString(158), true);
    }

    @Override
    public RowsResponse execute(Context context, PagedRequest pagedRequest) {
        if (pagedRequest == null) {
            setError(1, 2, "");
            return null;
        } else if (!pagedRequest.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            RowsResponse result = callWithRetry(pagedRequest);
            if (result.isSuccess()) {
                return result;
            }
            // If the error code is nonzero it is recorded; if it is 0, the status code is recorded
            // instead.
            setError(2, result.getErrorCode() == 0 ? result.getStatusCode() : result.getErrorCode(), "");
            return null;
        }
    }

    /**
     * Calls requestRows up to three times, stopping at the first success and sleeping one second
     * after each failure. It returns the last response whatever its outcome, so the caller must
     * check isSuccess. Three failures mean three seconds of sleep in all.
     */
    public final RowsResponse callWithRetry(PagedRequest pagedRequest) {
        RowsResponse result = null;
        for (int i = 0; i < 3; i++) {
            result = ServerApi.requestRows(pagedRequest);
            if (result.isSuccess()) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                SyncRuntime.getLogger().error(e, "");
            }
        }
        return result;
    }
}

package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.DetailedResponse;
import app.billing.FlaggedRequest;
import app.db.DatabaseManager;
import app.sync.SyncRuntime;
import app.task.BaseTask;

/**
 * Requests a DetailedResponse for a validated FlaggedRequest and, on success, stores the
 * response's level under the request's session id through DatabaseManager.updateVersion before
 * returning it. It makes only two attempts, not the three most sibling tasks use. A null or
 * invalid request, or two failed attempts, records an error through setError and returns null with
 * nothing stored.
 */
public class RetryTimedTask extends BaseTask<FlaggedRequest, DetailedResponse> {
    public RetryTimedTask() {
        super(SyncRuntime.getString(140), Integer.toString(149), true);
    }

    @Override
    public DetailedResponse execute(Context context, FlaggedRequest flaggedRequest) {
        if (flaggedRequest == null) {
            setError(1, 2, "");
            return null;
        } else if (!flaggedRequest.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            DetailedResponse result = callWithRetry(flaggedRequest);
            if (!result.isSuccess()) {
                // Records the error code, or the status code when the error code is 0.
                setError(2, result.getErrorCode() == 0 ? result.getStatusCode() : result.getErrorCode(), "");
                return null;
            }
            // Reached only after a successful response, so a failed call never overwrites the
            // stored value.
            storeCount(flaggedRequest.sessionId, result.getLevel());
            return result;
        }
    }

    /**
     * Two attempts at most, with a one-second sleep after each failure, so the worst case adds two
     * seconds. The final response is returned without being checked.
     */
    public final DetailedResponse callWithRetry(FlaggedRequest flaggedRequest) {
        DetailedResponse result = null;
        for (int i = 0; i < 2; i++) {
            result = ServerApi.requestDetailed(flaggedRequest);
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

    public final void storeCount(String str, int i) {
        DatabaseManager.getInstance().updateVersion(str, i);
    }
}

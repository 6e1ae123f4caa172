/*
 * Requests an IntervalResponse for a validated ExtraRequest with up to three attempts and, on
 * success, stores the response's interval under the request's session id through
 * DatabaseManager.updateVersion. Its pauses are longer than in most sibling tasks. A null or
 * invalid request, or three failures, records an error through setError and returns null without
 * storing anything.
 */
package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.ExtraRequest;
import app.billing.IntervalResponse;
import app.db.DatabaseManager;
import app.sync.SyncRuntime;
import app.task.BaseTask;

public class SyncVersionTask extends BaseTask<ExtraRequest, IntervalResponse> {
    public SyncVersionTask() {
        super(SyncRuntime.getString(148), Integer.toString(157), true);
    }

    @Override
    public IntervalResponse execute(Context context, ExtraRequest extraRequest) {
        if (extraRequest == null) {
            setError(1, 2, "");
            return null;
        } else if (!extraRequest.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            IntervalResponse result = callWithRetry(extraRequest);
            if (!result.isSuccess()) {
                // The error code is used when nonzero; otherwise the status code stands in its
                // place.
                setError(2, result.getErrorCode() == 0 ? result.getStatusCode() : result.getErrorCode(), "");
                return null;
            }
            // Only reached on success, so the stored interval always comes from a successful
            // response.
            storeVersion(extraRequest.sessionId, result.getInterval());
            return result;
        }
    }

    /**
     * At most three requestInterval calls with a five-second sleep after each failure, so three
     * failures block for 15 seconds of sleep. Returns the last response, successful or not.
     */
    public final IntervalResponse callWithRetry(ExtraRequest extraRequest) {
        IntervalResponse result = null;
        for (int i = 0; i < 3; i++) {
            result = ServerApi.requestInterval(extraRequest);
            if (result.isSuccess()) {
                break;
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                SyncRuntime.getLogger().error(e, "");
            }
        }
        return result;
    }

    public final void storeVersion(String str, long j) {
        DatabaseManager.getInstance().updateVersion(str, j);
    }
}

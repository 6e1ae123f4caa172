package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.DetailResponse;
import app.billing.PairRequestB;
import app.sync.SyncRuntime;
import app.task.BaseTask;

/**
 * Validates a PairRequestB, obtains a DetailResponse from ServerApi.requestDetail through
 * callWithRetry, and returns it on success. Any rejection or final failure records an error
 * through setError and returns null, so callers should read the task's error state rather than
 * expect an exception.
 */
public class RetryTask extends BaseTask<PairRequestB, DetailResponse> {
    public RetryTask() {
        super(SyncRuntime.getString(141), Integer.toString(150), true);
    }

    @Override
    public DetailResponse execute(Context context, PairRequestB pairRequestB) {
        if (pairRequestB == null) {
            setError(1, 2, "");
            return null;
        } else if (!pairRequestB.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            DetailResponse result = callWithRetry(pairRequestB);
            if (result.isSuccess()) {
                return result;
            }
            // A zero error code means the status code is recorded instead; a nonzero error code is
            // recorded as it is.
            setError(2, result.getErrorCode() == 0 ? result.getStatusCode() : result.getErrorCode(), "");
            return null;
        }
    }

    /**
     * Tries requestDetail at most three times, sleeping one second after every failed try, so a
     * full failure costs three seconds of sleep. It returns whichever response came last,
     * successful or not.
     */
    public final DetailResponse callWithRetry(PairRequestB pairRequestB) {
        DetailResponse result = null;
        for (int i = 0; i < 3; i++) {
            result = ServerApi.requestDetail(pairRequestB);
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

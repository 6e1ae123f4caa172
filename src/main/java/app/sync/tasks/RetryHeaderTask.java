/*
 * Validates a PairRequestE, asks ServerApi.requestGroups for a GroupsResponse through
 * callWithRetry, and passes a successful response straight back. A null or invalid request, or a
 * final failed attempt, records an error through setError and yields null.
 */
package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.GroupsResponse;
import app.billing.PairRequestE;
import app.sync.SyncRuntime;
import app.task.BaseTask;

public class RetryHeaderTask extends BaseTask<PairRequestE, GroupsResponse> {
    public RetryHeaderTask() {
        super(SyncRuntime.getString(152), Integer.toString(161), true);
    }

    @Override
    public GroupsResponse execute(Context context, PairRequestE pairRequestE) {
        if (pairRequestE == null) {
            setError(1, 2, "");
            return null;
        } else if (!pairRequestE.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            GroupsResponse result = callWithRetry(pairRequestE);
            if (result.isSuccess()) {
                return result;
            }
            // Prefers the error code and falls back to the status code when the error code is 0.
            setError(2, result.getErrorCode() == 0 ? result.getStatusCode() : result.getErrorCode(), "");
            return null;
        }
    }

    /**
     * Up to three requestGroups calls, breaking on the first success, with a one-second sleep
     * after each failure, including the third. The last response is returned either way, and
     * execute decides whether it counts as success.
     */
    public final GroupsResponse callWithRetry(PairRequestE pairRequestE) {
        GroupsResponse result = null;
        for (int i = 0; i < 3; i++) {
            result = ServerApi.requestGroups(pairRequestE);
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

package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.LoginRequest;
import app.data.PurchaseInfo;
import app.sync.SyncRuntime;
import app.task.BaseTask;

/**
 * Sends a validated LoginRequest to ServerApi.requestLogin with many attempts and returns the
 * response's flag on success. Its callWithRetry waits much longer than the other tasks, so execute
 * can block the calling thread for minutes. A null or invalid request, or failure on all attempts,
 * records an error through setError and returns null.
 */
public class RetryWaitTask extends BaseTask<LoginRequest, Boolean> {
    public RetryWaitTask() {
        super(SyncRuntime.getString(146), Integer.toString(155), true);
    }

    @Override
    public Boolean execute(Context context, LoginRequest loginRequest) {
        if (loginRequest == null) {
            setError(1, 2, "");
            return null;
        } else if (!loginRequest.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            PurchaseInfo payload = callWithRetry(loginRequest);
            if (payload.isSuccess()) {
                return payload.getFlag();
            }
            // Error code first; a 0 error code falls back to the status code.
            setError(2, payload.getErrorCode() == 0 ? payload.getStatusCode() : payload.getErrorCode(), "");
            return null;
        }
    }

    /**
     * Up to ten attempts. The pauses after failures 0–2 last one second each, and the seven after
     * failures 3–9 last 30 seconds each, the last coming even after the final try. Ten failures
     * therefore sleep 3 + 210 = 213 seconds before the last response is returned.
     */
    public final PurchaseInfo callWithRetry(LoginRequest loginRequest) {
        PurchaseInfo result = null;
        for (int i = 0; i < 10; i++) {
            result = ServerApi.requestLogin(loginRequest);
            if (result.isSuccess()) {
                break;
            }
            try {
                // short pauses for the first attempts, long ones afterwards
                if (i < 3) {
                    Thread.sleep(1000);
                } else {
                    Thread.sleep(30000);
                }
            } catch (InterruptedException e) {
                SyncRuntime.getLogger().error(e, "");
            }
        }
        return result;
    }
}

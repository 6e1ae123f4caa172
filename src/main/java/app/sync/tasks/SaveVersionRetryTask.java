/*
 * Fetches AccountInfo for a validated SessionRequest with up to three attempts and, on success,
 * stores the response's balance under the request's userId through DatabaseManager.updateVersion.
 * The stored value is written only after success, so a failure leaves it unchanged. Null, invalid
 * or failed requests record an error through setError and return null.
 */
package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.AccountInfo;
import app.billing.SessionRequest;
import app.db.DatabaseManager;
import app.sync.SyncRuntime;
import app.task.BaseTask;

public class SaveVersionRetryTask extends BaseTask<SessionRequest, AccountInfo> {
    public SaveVersionRetryTask() {
        super(SyncRuntime.getString(144), Integer.toString(153), true);
    }

    @Override
    public AccountInfo execute(Context context, SessionRequest sessionRequest) {
        if (sessionRequest == null) {
            setError(1, 2, "");
            return null;
        } else if (!sessionRequest.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            AccountInfo result = callWithRetry(sessionRequest);
            if (!result.isSuccess()) {
                // The error code is recorded when nonzero, and otherwise the status code.
                setError(2, result.getErrorCode() == 0 ? result.getStatusCode() : result.getErrorCode(), "");
                return null;
            }
            // The balance is keyed by userId; SaveVersionTask writes the same kind of value keyed
            // by accountId.
            storeVersion(sessionRequest.userId, result.getBalance());
            return result;
        }
    }

    /**
     * Three requestSession attempts at most, sleeping one second after each failure, including the
     * last. It returns the final response for execute to judge.
     */
    public final AccountInfo callWithRetry(SessionRequest sessionRequest) {
        AccountInfo result = null;
        for (int i = 0; i < 3; i++) {
            result = ServerApi.requestSession(sessionRequest);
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

    public final void storeVersion(String str, long j) {
        DatabaseManager.getInstance().updateVersion(str, j);
    }
}

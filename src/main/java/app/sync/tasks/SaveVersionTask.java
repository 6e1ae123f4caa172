/*
 * Single-attempt counterpart of the session task: it sends a validated AccountRequest once to
 * ServerApi.requestAccount and, on success, stores the balance under accountId through
 * DatabaseManager.updateVersion before returning the AccountInfo. Any rejection or failure records
 * an error and returns null without storing anything.
 */
package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.AccountInfo;
import app.billing.AccountRequest;
import app.db.DatabaseManager;
import app.sync.SyncRuntime;
import app.task.BaseTask;

public class SaveVersionTask extends BaseTask<AccountRequest, AccountInfo> {
    public SaveVersionTask() {
        super(SyncRuntime.getString(143), Integer.toString(152), true);
    }

    @Override
    public AccountInfo execute(Context context, AccountRequest accountRequest) {
        if (accountRequest == null) {
            setError(1, 2, "");
            return null;
        } else if (!accountRequest.isValid()) {
            setError(1, 4, "");
            return null;
        } else {
            AccountInfo result = ServerApi.requestAccount(accountRequest);
            if (!result.isSuccess()) {
                // A zero error code makes the status code the recorded value.
                setError(2, result.getErrorCode() == 0 ? result.getStatusCode() : result.getErrorCode(), "");
                return null;
            }
            // Runs only after success, so a failed response never reaches the database.
            storeVersion(accountRequest.accountId, result.getBalance());
            return result;
        }
    }

    public final void storeVersion(String str, long j) {
        DatabaseManager.getInstance().updateVersion(str, j);
    }
}

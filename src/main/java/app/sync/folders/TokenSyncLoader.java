/*
 * Requests details for an extended credentials body and, when the reply's public active field is
 * true, passes the body's token and secret to deleteBackpackGoods. execute rejects a null body and
 * an invalid one with different error codes, before any network call. fetchWithRetry repeats the
 * ApiClient call until it succeeds and returns the last response whether or not it succeeded.
 */
package app.sync.folders;

import android.content.Context;

import app.core.CoreModule;
import app.net.ApiClient;
import app.net.payload.first.DetailResponse;
import app.net.payload.first.ExtendedCredentialsBody;
import app.db.DatabaseManager;
import app.net.Logger;
import app.task.BaseTask;

public class TokenSyncLoader extends BaseTask<ExtendedCredentialsBody, DetailResponse> {
    public TokenSyncLoader() {
        super(CoreModule.getString(166), Integer.toString(175), true);
    }

    public final DetailResponse fetchWithRetry(ExtendedCredentialsBody body) {
        DetailResponse result = null;
        // Up to three attempts, one second apart.
        for (int i = 0; i < 3; i++) {
            result = ApiClient.requestDetail(body);
            if (result.isSuccess()) {
                break;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupted wait is logged and the next attempt still runs.
                Logger.getInstance().error(e, "");
            }
        }

        return result;
    }

    @Override
    public DetailResponse execute(Context ctx, ExtendedCredentialsBody body) {
        if (body == null) {
            reportError(1, 2, "");
            return null;
        }

        if (!body.isValid()) {
            reportError(1, 4, "");
            return null;
        }

        // If every attempt failed, the last failed response comes back here, so the success check
        // below is what stops the flow.
        DetailResponse response = fetchWithRetry(body);
        if (!response.isSuccess()) {
            reportError(2, response.getErrorCode() == 0 ? response.getStatusCode() : response.getErrorCode(), "");
            return null;
        }

        if (response.active) {
            this.storeValue(body.token, body.secret);
        }

        return response;
    }

    /**
     * Despite its name, storeValue only forwards the token and secret to deleteBackpackGoods.
     */
    public final void storeValue(String token, String receipt) {
        DatabaseManager.getInstance().deleteBackpackGoods(token, receipt);
    }
}

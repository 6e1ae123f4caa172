/*
 * Sends one account request, with no retry, and returns the response when it succeeds. Otherwise
 * it logs a message formatted with the task name, reports the error and returns null.
 */
package app.sync.records;

import android.content.Context;

import app.core.CoreModule;
import app.net.ApiClient;
import app.net.payload.second.AccountResponse;
import app.net.payload.second.RegistrationBody;
import app.task.BaseTask;

import java.text.MessageFormat;

public class RecordCountTask extends BaseTask<RegistrationBody, AccountResponse> {
    public RecordCountTask() {
        super(CoreModule.getString(162), Integer.toString(170), true);
    }

    @Override
    public AccountResponse execute(Context ctx, RegistrationBody request) {
        AccountResponse response = ApiClient.requestAccount(request);
        if (response.isSuccess()) {
            return response;
        }

        CoreModule.getLogger().info(MessageFormat.format(CoreModule.getString(95), getName()));
        // A zero error code falls back to the status code.
        reportError(2, response.getErrorCode() == 0 ? response.getStatusCode() : response.getErrorCode(), "");
        return null;
    }
}

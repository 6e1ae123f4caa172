/*
 * Sends one profile request, with no retry, and returns the response on success. On failure it
 * logs a message with the task name, reports the error and returns null.
 */
package app.sync.records;

import android.content.Context;

import app.core.CoreModule;
import app.net.ApiClient;
import app.net.payload.second.LoginBody;
import app.net.payload.second.ProfileResponse;
import app.task.BaseTask;

import java.text.MessageFormat;

public class RecordLookupTask extends BaseTask<LoginBody, ProfileResponse> {
    public RecordLookupTask() {
        super(CoreModule.getString(163), Integer.toString(171), true);
    }

    @Override
    public ProfileResponse execute(Context ctx, LoginBody request) {
        ProfileResponse response = ApiClient.requestProfile(request);
        if (response.isSuccess()) {
            return response;
        }

        CoreModule.getLogger().info(MessageFormat.format(CoreModule.getString(95), getName()));
        // A zero error code falls back to the status code.
        reportError(2, response.getErrorCode() == 0 ? response.getStatusCode() : response.getErrorCode(), "");
        return null;
    }
}

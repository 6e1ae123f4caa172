/*
 * Sends one contacts request, with no retry, and returns the response on success. On failure it
 * logs a message with the task name, reports the error and returns null.
 */
package app.sync.records;

import android.content.Context;

import app.core.CoreModule;
import app.net.ApiClient;
import app.net.payload.second.ContactsResponse;
import app.net.payload.second.LogoutBody;
import app.task.BaseTask;

import java.text.MessageFormat;

public class RecordQueryTask extends BaseTask<LogoutBody, ContactsResponse> {
    public RecordQueryTask() {
        super(CoreModule.getString(164), Integer.toString(172), true);
    }

    @Override
    public ContactsResponse execute(Context ctx, LogoutBody request) {
        ContactsResponse response = ApiClient.requestContacts(request);
        if (response.isSuccess()) {
            return response;
        }

        CoreModule.getLogger().info(MessageFormat.format(CoreModule.getString(95), getName()));
        // A zero error code falls back to the status code.
        reportError(2, response.getErrorCode() == 0 ? response.getStatusCode() : response.getErrorCode(), "");
        return null;
    }
}

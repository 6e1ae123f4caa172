/*
 * Sends one counter request, with no retry, and returns the response on success. On failure it
 * logs a message carrying the task name, reports the error and returns null.
 */
package app.sync.records;

import android.content.Context;

import app.core.CoreModule;
import app.net.ApiClient;
import app.net.payload.second.CounterResponse;
import app.net.payload.second.MessageBody;
import app.task.BaseTask;

import java.text.MessageFormat;

public class RecordFetchTask extends BaseTask<MessageBody, CounterResponse> {
    public RecordFetchTask() {
        super(CoreModule.getString(165), Integer.toString(173), true);
    }

    @Override
    public CounterResponse execute(Context ctx, MessageBody request) {
        CounterResponse response = ApiClient.requestCounter(request);
        if (response.isSuccess()) {
            return response;
        }

        CoreModule.getLogger().info(MessageFormat.format(CoreModule.getString(95), getName()));
        // A zero error code falls back to the status code.
        reportError(2, response.getErrorCode() == 0 ? response.getStatusCode() : response.getErrorCode(), "");
        return null;
    }
}

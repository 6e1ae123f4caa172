/*
 * Caches a group response as a single CurrencyConfigInfo row per request token. fetchFromNetwork
 * makes one ApiClient call, with no retries. saveToCache converts a non-empty result with
 * fromResponse and saves it as a one-element list. loadFromCache turns the first stored row back
 * into a response with toResponse. Without a network the task only logs a message and returns
 * null; no error is reported.
 */
package app.sync.records;

import android.content.Context;

import app.core.CoreModule;
import app.core.task.CachedTask;
import app.net.ApiClient;
import app.net.payload.second.GroupResponse;
import app.db.DatabaseManager;
import app.db.currency.CurrencyConfigInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordListTask extends CachedTask<BatchRecordRequest, GroupResponse> {
    public RecordListTask() {
        super(CoreModule.getString(161), Integer.toString(169), true);
    }

    @Override
    public GroupResponse loadFromCache(Context ctx, BatchRecordRequest request) {
        List<CurrencyConfigInfo> list = DatabaseManager.getInstance().loadNovelChapters(request.token);
        // Both a null list and an empty list give null here, not an empty response.
        if (list == null || list.isEmpty()) {
            return null;
        }

        return list.get(0).toResponse();
    }

    @Override
    public GroupResponse onNoNetwork(Context ctx) {
        CoreModule.getLogger().info(MessageFormat.format(CoreModule.getString(79), getName()));
        return null;
    }

    @Override
    public GroupResponse fetchFromNetwork(BatchRecordRequest request) {
        GroupResponse response = ApiClient.requestGroup(request);
        if (response.isSuccess()) {
            return response;
        }

        CoreModule.getLogger().info(MessageFormat.format(CoreModule.getString(95), getName()));
        reportError(2, response.getErrorCode() == 0 ? response.getStatusCode() : response.getErrorCode(), "");
        return null;
    }

    @Override
    public void saveToCache(Context ctx, BatchRecordRequest rawParams, GroupResponse result) {
        // A result with no items is not saved, so this call leaves whatever is already stored
        // untouched.
        if (result == null || result.getItems().isEmpty()) {
            return;
        }

        List<CurrencyConfigInfo> cached = new ArrayList<>();
        cached.add(CurrencyConfigInfo.fromResponse(result));
        DatabaseManager.getInstance().saveNovelChapters(rawParams.token, cached);
    }
}

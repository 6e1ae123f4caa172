/*
 * Caches a section response's title, header and entries in a CurrencyConfigAreaInfo stored under
 * the request token. fetchFromNetwork makes one ApiClient call. saveToCache copies those three
 * fields into a new record, unless the response is null or has no entries. loadFromCache rebuilds
 * a SectionResponse from the first stored record. Offline, the task only logs a message and
 * returns null.
 */
package app.sync.records;

import android.content.Context;

import app.core.CoreModule;
import app.core.task.CachedTask;
import app.net.ApiClient;
import app.net.payload.second.SectionResponse;
import app.db.DatabaseManager;
import app.db.currency.CurrencyConfigAreaInfo;

import java.text.MessageFormat;

public class RecordTask extends CachedTask<RecordRequest, SectionResponse> {
    public RecordTask() {
        super(CoreModule.getString(167), Integer.toString(176), true);
    }

    @Override
    public SectionResponse loadFromCache(Context ctx, RecordRequest request) {
        CurrencyConfigAreaInfo info = DatabaseManager.getInstance().findFirstUserProfile(request.token);
        if (info == null) {
            return null;
        }

        SectionResponse response = new SectionResponse();
        // The rebuilt response has its success flag set, to match fetchFromNetwork, which returns
        // a response only when isSuccess is true.
        response.setSuccess(true);
        response.setTitle(info.getTitle());
        response.setHeader(info.getHeader());
        response.setEntries(info.getEntries());

        return response;
    }

    @Override
    public SectionResponse onNoNetwork(Context ctx) {
        CoreModule.getLogger().info(MessageFormat.format(CoreModule.getString(79), getName()));
        return null;
    }

    @Override
    public SectionResponse fetchFromNetwork(RecordRequest request) {
        SectionResponse response = ApiClient.requestSection(request);
        if (response.isSuccess()) {
            return response;
        }

        CoreModule.getLogger().info(MessageFormat.format(CoreModule.getString(95), getName()));
        // A zero error code falls back to the status code.
        reportError(2, response.getErrorCode() == 0 ? response.getStatusCode() : response.getErrorCode(), "");
        return null;
    }

    @Override
    public void saveToCache(Context ctx, RecordRequest rawParams, SectionResponse sectionModel) {
        // Empty entries skip the save, so this call leaves the stored record as it was.
        if (sectionModel == null || sectionModel.getEntries().isEmpty()) {
            return;
        }

        CurrencyConfigAreaInfo info = new CurrencyConfigAreaInfo();
        info.setTitle(sectionModel.getTitle());
        info.setHeader(sectionModel.getHeader());
        info.setEntries(sectionModel.getEntries());
        DatabaseManager.getInstance().saveUserProfile(rawParams.token, info);
    }
}

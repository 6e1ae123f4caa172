/*
 * Fetches expiry and version data for a request key, retrying the network call, and keeps it in a
 * UserAssets record looked up by that key. fetchFromNetwork validates the request and copies the
 * response's expiry and version into a CacheEntryInfo. saveToCache writes them into the record.
 * loadFromCache rebuilds a CacheEntryInfo from the record, or returns null when none is found.
 * Errors are passed to reportError and the method returns null.
 */
package app.sync.folders;

import android.content.Context;

import app.core.CoreModule;
import app.core.task.CachedTask;
import app.db.DatabaseManager;
import app.db.assets.UserAssets;
import app.net.ApiClient;
import app.net.payload.CacheResponse;

public class ProfileCacheTask extends CachedTask<SyncRequest, CacheEntryInfo> {
    public ProfileCacheTask() {
        super(CoreModule.getString(151), Integer.toString(160), true);
    }

    @Override
    public CacheEntryInfo loadFromCache(Context ctx, SyncRequest request) {
        UserAssets userAssets = DatabaseManager.getInstance().findUserAssets(request.key);
        if (userAssets == null) {
            return null;
        }

        CacheEntryInfo info = new CacheEntryInfo();
        info.setName(userAssets.getName());
        info.setExpiry(userAssets.getExpiry());
        info.setVersion(userAssets.getVersion());
        return info;
    }

    @Override
    public CacheEntryInfo onNoNetwork(Context ctx) {
        reportError(1, 2, "");
        return null;
    }

    @Override
    public CacheEntryInfo fetchFromNetwork(SyncRequest params) {
        if (!params.isValid()) {
            reportError(1, 4, "");
            return null;
        }

        CacheResponse response = null;
        // Up to three attempts, one second apart.
        for (int i = 0; i < 3; i++) {
            response = ApiClient.requestCacheInfo(params);
            if (response.isSuccess()) {
                break;
            }

            // An interrupt during the wait is only logged; the loop still goes on to the next
            // attempt.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                CoreModule.getLogger().error(e, "");
            }
        }

        if (!response.isSuccess()) {
            // The error code is used unless it is zero, in which case the status code is reported
            // instead.
            reportError(2, response.getErrorCode() == 0 ? response.getStatusCode() : response.getErrorCode(), "");
            return null;
        }

        CacheEntryInfo info = new CacheEntryInfo();
        info.setName(params.key);
        info.setExpiry(response.getExpiry());
        info.setVersion(response.getVersion());

        return info;
    }

    @Override
    public void saveToCache(Context ctx, SyncRequest rawParams, CacheEntryInfo result) {
        if (result == null) {
            return;
        }

        UserAssets userAssets = DatabaseManager.getInstance().findUserAssets(rawParams.key);
        // An existing record is reused and only its name, expiry and version are overwritten; a
        // new one is created only when the lookup finds nothing.
        if (userAssets == null) {
            userAssets = new UserAssets();
        }

        userAssets.setName(rawParams.key);
        userAssets.setExpiry(result.getExpiry());
        userAssets.setVersion(result.getVersion());

        DatabaseManager.getInstance().saveUserAssets(userAssets);
    }
}

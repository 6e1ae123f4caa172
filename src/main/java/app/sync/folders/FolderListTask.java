/*
 * Fetches a folder's goods over the network with retries and mirrors them as BackpackGoods rows
 * keyed by the request token. fetchFromNetwork validates the request, calls ApiClient until it
 * succeeds or runs out of attempts, and wraps the items in a FolderList named by the response
 * title. saveToCache turns each non-null item into a row and hands the list to
 * replaceBackpackItems for that token. loadFromCache reads the rows back and takes the folder id
 * from the first one. Failures go to reportError and return null.
 */
package app.sync.folders;

import android.content.Context;

import app.core.CoreModule;
import app.core.task.CachedTask;
import app.data.GoodsItem;
import app.db.DatabaseManager;
import app.db.assets.BackpackGoods;
import app.net.ApiClient;
import app.net.payload.first.ItemListResponse;

import java.util.ArrayList;
import java.util.List;

public class FolderListTask extends CachedTask<FolderSyncRequest, FolderList> {
    public FolderListTask() {
        super(CoreModule.getString(150), Integer.toString(159), true);
    }

    @Override
    public FolderList loadFromCache(Context ctx, FolderSyncRequest request) {
        List<BackpackGoods> items = DatabaseManager.getInstance().loadBackpackItems(request.token);
        // A missing or empty cache gives an empty FolderList rather than null, so this method
        // never returns null.
        if (items == null || items.isEmpty()) {
            return new FolderList();
        }

        FolderList list = new FolderList();
        list.setFolderId(items.get(0).getFolderId());
        for (BackpackGoods item : items) {
            list.add(item.getItem());
        }

        return list;
    }

    @Override
    public FolderList onNoNetwork(Context ctx) {
        reportError(1, 2, "");
        return null;
    }

    @Override
    public FolderList fetchFromNetwork(FolderSyncRequest params) {
        if (!params.isValid()) {
            reportError(1, 4, "");
            return null;
        }

        ItemListResponse response = null;
        // Up to three attempts, one second apart.
        for (int i = 0; i < 3; i++) {
            response = ApiClient.requestItemList(params);
            if (response.isSuccess()) {
                break;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                CoreModule.getLogger().error(e, "");
            }
        }

        if (!response.isSuccess()) {
            // The error code wins unless it is zero: error code 0 with status 503 reports 503, and
            // error code 7 with status 200 reports 7.
            reportError(2, response.getErrorCode() == 0 ? response.getStatusCode() : response.getErrorCode(), "");
            return null;
        }

        FolderList list;
        if (response.getItems() == null) {
            list = new FolderList();
        } else {
            list = new FolderList(response.getItems());
            list.setFolderId(response.getTitle());
        }

        return list;
    }

    @Override
    public void saveToCache(Context ctx, FolderSyncRequest rawParams, FolderList result) {
        if (result == null) {
            return;
        }

        List<BackpackGoods> cached = new ArrayList<>();
        for (GoodsItem item : result) {
            // Null items are dropped, so fewer rows than result.size() can be written.
            if (item == null) {
                continue;
            }

            cached.add(BackpackGoods.create(result.getFolderId(), item));
        }

        DatabaseManager.getInstance().replaceBackpackItems(rawParams.token, cached);
    }
}

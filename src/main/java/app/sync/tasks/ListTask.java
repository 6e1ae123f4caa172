/*
 * Fetches a session's Schedule catalog from the server and mirrors it in local storage by
 * overriding CachedTask's hooks. The remote path tries ServerApi.requestCatalog up to three times
 * and packs the items, update time and title into an ItemList. Saving writes the revision into the
 * session's UserAssets record and hands converted shelf items to replaceShelfItems. Loading
 * rebuilds an ItemList from those same two stores, both keyed by request.sessionId.
 */
package app.sync.tasks;

import android.content.Context;

import app.ServerApi;
import app.billing.CatalogResponse;
import app.data.Schedule;
import app.db.DatabaseManager;
import app.db.assets.UserAssets;
import app.db.shelf.PointProductInfo;
import app.sync.SyncRuntime;
import app.sync.cache.CachedTask;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ListTask extends CachedTask<Request, ItemList> {
    public ListTask() {
        super(SyncRuntime.getString(147), Integer.toString(156), true);
    }

    @Override
    public ItemList onMissingRequest(Context context) {
        // Logs with this task's name, then records the same (1, 2) error the other tasks use for a
        // null request, so no list is produced.
        SyncRuntime.getLogger().info(MessageFormat.format(SyncRuntime.getString(79), getName()));
        setError(1, 2, "");
        return null;
    }

    @Override
    public ItemList fetchRemote(Request request) {
        // An incomplete request is rejected with error (1, 4) before any network call.
        if (request.isComplete()) {
            CatalogResponse result = null;
            // Up to three attempts, with a two-second pause after every failure including the
            // last, so three failures add six seconds of sleep. An interrupted sleep is only
            // logged, the loop carries on, and the thread's interrupt flag stays cleared.
            for (int i = 0; i < 3; i++) {
                result = ServerApi.requestCatalog(request);
                if (result.isSuccess()) {
                    break;
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    SyncRuntime.getLogger().error(e, "");
                }
            }
            if (result.isSuccess()) {
                // A null item list from the server becomes an empty ItemList rather than null, so
                // saveCached and callers can iterate it. The update time becomes the revision and
                // the title becomes the token.
                ItemList list = result.getItems() == null ? new ItemList() : new ItemList(result.getItems());
                list.setRevision(result.getUpdatedAt());
                list.setToken(result.getTitle());
                return list;
            }
            // Uses the error code unless it is 0, in which case the status code is recorded
            // instead.
            setError(2, result.getErrorCode() == 0 ? result.getStatusCode() : result.getErrorCode(), "");
            return null;
        }
        setError(1, 4, "");
        return null;
    }

    @Override
    public void saveCached(Context context, Request request, ItemList itemList) {
        // A null list writes nothing, so whatever was stored before is left as it is.
        if (itemList != null) {
            // Reuses the session's existing record when there is one, so only its fields are
            // overwritten; otherwise a fresh record is created.
            UserAssets findUserAssets = DatabaseManager.getInstance().findUserAssets(request.sessionId);
            if (findUserAssets == null) {
                findUserAssets = new UserAssets();
            }
            // The session id on the record is what lets findUserAssets find it on the next call.
            findUserAssets.setUserId(request.sessionId);
            findUserAssets.setRevision(itemList.getRevision());
            DatabaseManager.getInstance().saveUserAssets(findUserAssets);
            List<PointProductInfo> arrayList = new ArrayList<>();
            for (Schedule schedule : itemList) {
                // Null schedules are skipped. Each stored entry carries the list's token, which is
                // how loadCached gets it back.
                if (schedule != null) {
                    arrayList.add(PointProductInfo.from(itemList.getToken(), schedule));
                }
            }
            DatabaseManager.getInstance().replaceShelfItems(request.sessionId, arrayList);
        }
    }

    @Override
    public ItemList loadCached(Context context, Request request) {
        // Always returns a list, never null. With nothing stored it is empty, with revision 0 and
        // a null token.
        ItemList itemList = new ItemList();
        UserAssets findUserAssets = DatabaseManager.getInstance().findUserAssets(request.sessionId);
        if (findUserAssets != null) {
            itemList.setRevision(findUserAssets.getRevision());
        }
        List<PointProductInfo> loadShelfItems = DatabaseManager.getInstance().loadShelfItems(request.sessionId);
        if (!(loadShelfItems == null || loadShelfItems.isEmpty())) {
            // The token is read from the first stored entry only, since saveCached gave every
            // entry the same token.
            itemList.setToken(loadShelfItems.get(0).getToken());
            for (PointProductInfo info : loadShelfItems) {
                itemList.add(info.toSchedule());
            }
        }
        return itemList;
    }
}

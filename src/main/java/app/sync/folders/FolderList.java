/*
 * A list of GoodsItem entries tagged with a folder id, which FolderListTask builds either from
 * network items or from cached rows.
 */
package app.sync.folders;

import app.core.task.Refreshable;
import app.data.GoodsItem;

import java.util.ArrayList;
import java.util.List;

public class FolderList extends ArrayList<GoodsItem> implements Refreshable {
    public String folderId;
    public boolean complete;

    public FolderList() {
    }

    public FolderList(List<GoodsItem> list) {
        super(list);
    }

    public String getFolderId() {
        return folderId;
    }

    /**
     * The answer is just the public complete flag, which nothing in this class ever sets.
     */
    @Override
    public boolean isForced() {
        return complete;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }
}

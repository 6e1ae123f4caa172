/*
 * An ArrayList of Schedule entries that also carries a revision number and a token, so ListTask
 * can pass both along with the list between the server, the local store and callers.
 */
package app.sync.tasks;

import app.data.Schedule;

import java.util.ArrayList;
import java.util.List;

public class ItemList extends ArrayList<Schedule> {
    /**
     * Starts at 0, and token starts null, until a setter runs.
     */
    public long revision;
    public String token;

    public ItemList() {
    }

    public ItemList(List<Schedule> list) {
        super(list);
    }

    public String getToken() {
        return this.token;
    }

    public long getRevision() {
        return this.revision;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setRevision(long j) {
        this.revision = j;
    }
}

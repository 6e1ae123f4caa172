package app.net.json;

import app.net.BaseResponse;
import app.net.Logger;
import app.data.AccountSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'Record' contains record data.
 */
public class Record extends BaseResponse {

    // The name of the record.
    public String name;
    // The record timestamp.
    public long timestamp;
    // Record entries.
    public List<AccountSummary> entries;

    /**
     * Default constructor.
     */
    public Record() {
    }

    /**
     * Updates record data using given JSON response from Server.
     *
     * @param json JSON object.
     */
    public void parseJson(JSONObject json) {
        // Fields are read independently. A missing or null key keeps the current value, so a
        // timestamp of 0 can mean the key was absent.
        String l;

        // name
        l = Logger.getString(26);
        if (json.has(l) && !json.isNull(l)) {
            try {
                name = json.getString(l);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // timestamp
        l = Logger.getString(326);
        if (json.has(l) && !json.isNull(l)) {
            try {
                timestamp = json.getLong(l);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // entries
        l = Logger.getString(327);
        if (json.has(l) && !json.isNull(l)) {
            try {
                // The local entries shadows the field, hence this.entries below.
                final JSONArray entries = json.getJSONArray(l);
                // Create entries list.
                this.entries = new ArrayList<>();
                // One try covers the whole loop, so the first bad element ends it, keeping only
                // the entries added before it: 4 elements with the third not an object give 2
                // entries. The list is replaced before the loop, so earlier entries are dropped
                // even then.
                for (int i = 0; i < entries.length(); i++) {
                    final JSONObject data = entries.getJSONObject(i);
                    final AccountSummary entry = new AccountSummary();
                    entry.fromJson(data);
                    this.entries.add(entry);
                }
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // Parsing is done.
        setParsed(true);
    }

    /**
     * Returns name of the record.
     *
     * @return name of the record.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the record timestamp.
     *
     * @return the record timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns list of record entries.
     *
     * @return list of record entries.
     */
    public List<AccountSummary> getEntries() {
        return entries;
    }
}

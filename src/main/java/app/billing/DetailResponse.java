/*
 * Turns one JSON object into eight public fields: a long, two strings, a boolean, an int, a list
 * of integers, and two lists of nested records. The nested records fill themselves through
 * Quota.fromJson and AdMeta.readJson. readJson must run before the getters return anything but
 * Java defaults (0, false, null); ResponseParser44 is the shown caller. Each key is read on its
 * own, so a bad value leaves only its own field untouched while the rest still fill in.
 */
package app.billing;

import app.net.BaseResponse;
import app.Logger;
import app.data.AdMeta;
import app.data.Quota;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class DetailResponse extends BaseResponse {
    public List<AdMeta> entries;
    public List<Quota> items;
    public String description;
    public boolean enabled;
    public String title;
    public int count;
    public List<Integer> codes;
    public long timestamp;

    public void readJson(JSONObject json) {
        // Keys that are absent and keys that hold JSON null are skipped alike, and the field keeps
        // what it held, 0 on a fresh object. A value getLong cannot convert is logged and dropped.
        if (json.has(text(255)) && !json.isNull(text(255))) {
            try {
                this.timestamp = json.getLong(text(255));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(26)) && !json.isNull(text(26))) {
            try {
                this.title = json.getString(text(26));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(259)) && !json.isNull(text(259))) {
            try {
                this.description = json.getString(text(259));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(260)) && !json.isNull(text(260))) {
            try {
                this.enabled = json.getBoolean(text(260));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(261)) && !json.isNull(text(261))) {
            try {
                JSONArray jsonArray = json.getJSONArray(text(261));
                // The list is replaced before the loop starts. If the third of five elements is
                // not an int, i=0 and i=1 are already added when i=2 throws, so codes ends with
                // two entries rather than null.
                this.codes = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.codes.add(jsonArray.getInt(i));
                }
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(262)) && !json.isNull(text(262))) {
            try {
                this.count = json.getInt(text(262));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(303)) && !json.isNull(text(303))) {
            try {
                JSONArray jsonArray = json.getJSONArray(text(303));
                // An element that is not a JSON object throws at getJSONObject, which ends the
                // loop and keeps the items already added.
                this.items = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Quota item = new Quota();
                    item.fromJson(jsonArray.getJSONObject(i));
                    this.items.add(item);
                }
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(263)) && !json.isNull(text(263))) {
            try {
                JSONArray jsonArray = json.getJSONArray(text(263));
                // A missing key leaves entries null, while an empty array gives an empty list, so
                // callers of getEntries must handle both.
                this.entries = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    AdMeta entry = new AdMeta();
                    entry.readJson(jo);
                    this.entries.add(entry);
                }
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        // Runs whether or not any key was found or any read failed, so it marks only that readJson
        // ran, not that the data was complete.
        setParsed(true);
    }

    public int getCount() {
        return this.count;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public List<Quota> getItems() {
        return items;
    }

    /**
     * Returns the field itself, not a copy, so changes made through the returned list show up in
     * this response.
     */
    public List<AdMeta> getEntries() {
        return entries;
    }

    public List<Integer> getCodes() {
        return codes;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

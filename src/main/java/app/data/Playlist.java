/*
 * Reads a playlist JSON object into a count from key 273 and a list of DeviceInfo built from the
 * objects in the key 274 array; keys 305, 306 and 272 are checked but not kept. count comes from
 * its own key and is not derived from the list, so the two can disagree.
 */
package app.data;

import app.core.api.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playlist {
    public int count;
    public List<DeviceInfo> entries;

    public void parseJson(JSONObject json) {

        // 305, 306 and 272 are read but not stored
        if (json.has(Logger.decode(305)) && !json.isNull(Logger.decode(305))) {
            try {
                json.getString(Logger.decode(305));
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(306)) && !json.isNull(Logger.decode(306))) {
            try {
                json.getString(Logger.decode(306));
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(272)) && !json.isNull(Logger.decode(272))) {
            try {
                json.getInt(Logger.decode(272));
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(273)) && !json.isNull(Logger.decode(273))) {
            try {
                int v = json.getInt(Logger.decode(273));
                this.count = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        // An absent or null key leaves entries as it was, which is null on a new object.
        if (json.has(Logger.decode(274)) && !json.isNull(Logger.decode(274))) {
            try {
                // A fresh list replaces entries whenever the key is present, so a list returned by
                // an earlier getEntries is not changed. The new list is assigned before the loop,
                // so a failing element leaves the entries parsed before it.
                JSONArray arr = json.getJSONArray(Logger.decode(274));
                this.entries = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    DeviceInfo item = new DeviceInfo();
                    item.fromJson(obj);
                    this.entries.add(item);
                }
            } catch (JSONException e) {
                Logger.getInstance().logException(e, "");
            }
        }

    }


    public int getCount() {
        return count;
    }

    public List<DeviceInfo> getEntries() {
        return entries;
    }

}

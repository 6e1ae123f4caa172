/*
 * Reads a level from key 273 and an enabled flag from key 307 out of a JSON object, while keys 305
 * and 306 are only checked. A missing, null or unreadable key leaves the field at its previous
 * value, which is 0 or false on a new object.
 */
package app.data;

import app.core.api.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Flags {
    public int level;
    public boolean enabled;

    public void parseJson(JSONObject json) {

        // 305 and 306 are read but not stored
        if (json.has(Logger.decode(305)) && !json.isNull(Logger.decode(305))) {
            try {
                json.getString(Logger.decode(305));
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        // Each check has its own try, so a failure here is logged and the level and flag below are
        // still read.
        if (json.has(Logger.decode(306)) && !json.isNull(Logger.decode(306))) {
            try {
                json.getString(Logger.decode(306));
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        // Key 273 is the same key Playlist stores as its count.
        if (json.has(Logger.decode(273)) && !json.isNull(Logger.decode(273))) {
            try {
                int v = json.getInt(Logger.decode(273));
                this.level = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(307)) && !json.isNull(Logger.decode(307))) {
            try {
                boolean v = json.getBoolean(Logger.decode(307));
                this.enabled = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

    }

    public int getLevel() {
        return level;
    }


    public boolean isEnabled() {
        return enabled;
    }


}

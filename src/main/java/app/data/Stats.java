/*
 * Maps three int counters and a boolean flag between JSON keys 319 to 322 and fields. parseJson
 * sets each field only when its key is present and non-null. toJson writes all four keys every
 * time, so parsing the output of toJson into a new Stats restores every field.
 */
package app.data;

import app.core.api.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Stats {
    public int views;
    public int likes;
    public int shares;
    public boolean active;

    /**
     * Each key is read in its own try, so one unreadable value is logged and skipped while the
     * rest are still read.
     */
    public void parseJson(JSONObject json) {

        if (json.has(Logger.decode(319)) && !json.isNull(Logger.decode(319))) {
            try {
                int v = json.getInt(Logger.decode(319));
                this.views = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(320)) && !json.isNull(Logger.decode(320))) {
            try {
                int v = json.getInt(Logger.decode(320));
                this.likes = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(321)) && !json.isNull(Logger.decode(321))) {
            try {
                int v = json.getInt(Logger.decode(321));
                this.shares = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(322)) && !json.isNull(Logger.decode(322))) {
            try {
                boolean v = json.getBoolean(Logger.decode(322));
                this.active = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

    }


    public int getLikes() {
        return likes;
    }

    public int getShares() {
        return shares;
    }

    public int getViews() {
        return views;
    }

    /**
     * Builds a new object on each call. Each put has its own try, so a failure on one key does not
     * stop the others.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Logger.decode(319), this.views);
        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }
        try {
            json.put(Logger.decode(320), this.likes);
        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }
        try {
            json.put(Logger.decode(321), this.shares);
        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }
        try {
            json.put(Logger.decode(322), this.active);
        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }
        return json;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the JSON text from toJson, so a Stats with views 5 prints 5 under key 319 alongside
     * the other three keys.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }

}

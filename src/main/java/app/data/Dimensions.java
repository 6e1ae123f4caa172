/*
 * Holds three int measurements and a visibility flag, and converts them to and from a JSON object
 * keyed by Logger.getString indexes 53, 54, 319 and 372. The same index is used for each field in
 * both directions.
 */
package app.data;

import app.sdk.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Dimensions {
    public int width;
    public int height;
    public int depth;
    public boolean visible;

    /**
     * A field whose key is absent or JSON null keeps its current value. A lookup that throws is
     * logged, and only that field is skipped. visible is the one field read with getBoolean; the
     * rest use getInt.
     */
    public void fromJson(JSONObject obj) {
        if (obj.has(Logger.getString(53)) && ! obj.isNull(Logger.getString(53))) {
            try {
                width = obj.getInt(Logger.getString(53));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(54)) && ! obj.isNull(Logger.getString(54))) {
            try {
                visible = obj.getBoolean(Logger.getString(54));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        String heightKey = Logger.getString(319);
        if (obj.has(heightKey) && ! obj.isNull(heightKey)) {
            try {
                height = obj.getInt(heightKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        String depthKey = Logger.getString(372);
        if (obj.has(depthKey) && ! obj.isNull(depthKey)) {
            try {
                depth = obj.getInt(depthKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Every field is written unconditionally, each in its own try, so one failed put does not stop
     * the rest. A default instance therefore serializes as three zeros and false, and fromJson on
     * that output reproduces the same values.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(Logger.getString(53), width);
        } catch (JSONException exp) {
            Logger.getInstance().logError(exp, "");
        }
        try {
            obj.put(Logger.getString(54), visible);
        } catch (JSONException exp) {
            Logger.getInstance().logError(exp, "");
        }
        try {
            obj.put(Logger.getString(319), height);
        } catch (JSONException exp) {
            Logger.getInstance().logError(exp, "");
        }
        try {
            obj.put(Logger.getString(372), depth);
        } catch (JSONException exp) {
            Logger.getInstance().logError(exp, "");
        }
        return obj;
    }
}

/*
 * Reads an int limit and a string label from a JSONObject using keys from Logger.getString, and
 * also reads a third key whose value it discards. Each key is guarded by has() and isNull() and
 * wrapped in its own try. Absent or null keys leave the fields unchanged, and a bad value is only
 * logged.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Quota {
    public int limit;
    public String label;

    public void fromJson(final JSONObject data) {
        if (data.has(Logger.getString(302)) && !data.isNull(Logger.getString(302))) {
            try {
                limit = data.getInt(Logger.getString(302));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        // this value is read but not kept
        if (data.has(Logger.getString(249)) && !data.isNull(Logger.getString(249))) {
            try {
                // The only effect of this read is that a JSONException from getString gets logged.
                data.getString(Logger.getString(249));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(250)) && !data.isNull(Logger.getString(250))) {
            try {
                label = data.getString(Logger.getString(250));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
    }

    public int getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }
}

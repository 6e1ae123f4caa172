/*
 * Reads a boolean and a long from one JSON object for ResponseParser52. Absent or null keys are
 * skipped, and values that fail to convert are logged; the fields stay false and 0 when their keys
 * are missing.
 */
package app.billing;

import app.net.BaseResponse;
import app.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class IntervalResponse extends BaseResponse {
    public boolean enabled;
    public long interval;

    public long getInterval() {
        return this.interval;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void readJson(JSONObject json) {
        if (json.has(text(287)) && !json.isNull(text(287))) {
            try {
                this.enabled = json.getBoolean(text(287));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(255)) && !json.isNull(text(255))) {
            try {
                // Uses the same text(255) key lookup as DetailResponse's timestamp and
                // DetailedResponse's level, read here as a long.
                this.interval = json.getLong(text(255));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        setParsed(true);
    }
}

/*
 * Reads a boolean and a string from one JSON object for ResponseParser42, each only when its key
 * is present and not JSON null. A missing or unreadable value leaves the Java default, false or
 * null, and is only logged.
 */
package app.billing;

import app.net.BaseResponse;
import app.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class FlagResponse extends BaseResponse {
    public boolean active;
    public String message;

    public boolean isActive() {
        return this.active;
    }

    public String getMessage() {
        return this.message;
    }

    public void readJson(JSONObject json) {
        if (json.has(text(248)) && !json.isNull(text(248))) {
            try {
                this.active = json.getBoolean(text(248));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(259)) && !json.isNull(text(259))) {
            try {
                this.message = json.getString(text(259));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        // Called even when both keys were absent.
        setParsed(true);
    }
}

/*
 * Holds three strings that writeJson copies under three keys into a caller's JSONObject, but only
 * after isValid passes; otherwise it logs a warning and adds nothing. It produces a single object
 * only: isArray is false and writeJsonArray does nothing.
 */
package app.billing;

import app.Logger;
import net.api.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class ExtraRequest implements RequestParams {
    public String sessionId;
    public String deviceId;
    public String extra;

    public ExtraRequest() {
    }

    @Override
    public boolean isArray() {return false;}

    @Override
    public void writeJson(JSONObject json) {
        if (!isValid()) {
            Logger.getInstance().warn(text(112));
            return;
        }
        try {
            // If one put throws, the puts after it are skipped, and the keys already written stay
            // in the object.
            json.put(text(25), sessionId);
            json.put(text(247), deviceId);
            json.put(text(281), extra);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
    }

    @Override
    public void writeJsonArray(JSONArray jsonArray) {
    }

    public boolean isValid() {
        // All three fields must make StringUtils.isEmpty return false. A missing extra blocks the whole
        // request.
        return !org.apache.commons.lang3.StringUtils.isEmpty(sessionId) && !org.apache.commons.lang3.StringUtils.isEmpty(deviceId) && !org.apache.commons.lang3.StringUtils.isEmpty(extra);
    }
}

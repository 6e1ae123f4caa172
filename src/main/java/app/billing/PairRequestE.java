/*
 * Adds two strings, a session id and a device id, to a caller's JSONObject when both are set, and
 * logs a warning instead when either is null or empty. isArray is false and writeJsonArray is
 * empty.
 */
package app.billing;

import app.Logger;
import net.api.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class PairRequestE implements RequestParams {
    public String deviceId;
    public String sessionId;

    public PairRequestE() {
    }

    @Override
    public boolean isArray() {return false;}

    @Override
    public void writeJson(JSONObject jo) {
        if (!isValid()) {
            Logger.getInstance().warn(text(112));
            return;
        }
        // Reached only when both strings are non-empty: "a" and "b" are written, while "" and "b"
        // stop at the warning.
        try {
            jo.put(text(25), sessionId);
            jo.put(text(247), deviceId);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
    }

    @Override
    public void writeJsonArray(JSONArray jsonArray) {
    }

    /**
     * Both sessionId and deviceId must make StringUtils.isEmpty return false.
     */
    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(sessionId) && !org.apache.commons.lang3.StringUtils.isEmpty(deviceId);
    }
}

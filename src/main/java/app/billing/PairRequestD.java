/*
 * Puts a session id and a device id into the supplied JSONObject under two fixed keys, but only
 * when both hold at least one character. Failing that, it logs a warning and returns. It never
 * writes arrays: isArray is false and writeJsonArray is empty.
 */
package app.billing;

import app.Logger;
import net.api.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class PairRequestD implements RequestParams {
    public String deviceId;
    public String sessionId;

    public PairRequestD() {
    }

    @Override
    public boolean isArray() {return false;}

    @Override
    public void writeJson(JSONObject jo) {
        if (!isValid()) {
            Logger.getInstance().warn(text(112));
            return;
        }
        // A JSONException from either put is logged and not rethrown, so writeJson alone does not
        // tell the caller that the object is incomplete.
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
     * Requires StringUtils.isEmpty to return false for both fields.
     */
    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(sessionId) && !org.apache.commons.lang3.StringUtils.isEmpty(deviceId);
    }
}

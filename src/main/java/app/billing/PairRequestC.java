/*
 * Copies its session id and device id into a caller's JSONObject under two keys once both are
 * non-empty; otherwise it only logs a warning. It works as a single object: isArray is false and
 * writeJsonArray is empty.
 */
package app.billing;

import app.Logger;
import net.api.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class PairRequestC implements RequestParams {
    public String deviceId;
    public String sessionId;

    public PairRequestC() {
    }

    @Override
    public boolean isArray() {return false;}

    @Override
    public void writeJson(JSONObject json) {
        // Checked before any put, so an object with only one of the two fields set never reaches
        // the JSON at all.
        if (!isValid()) {
            Logger.getInstance().warn(text(112));
            return;
        }
        try {
            json.put(text(25), sessionId);
            json.put(text(247), deviceId);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
    }

    @Override
    public void writeJsonArray(JSONArray jsonArray) {
    }

    /**
     * Passes only when StringUtils.isEmpty returns false for both sessionId and deviceId.
     */
    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(sessionId) && !org.apache.commons.lang3.StringUtils.isEmpty(deviceId);
    }
}

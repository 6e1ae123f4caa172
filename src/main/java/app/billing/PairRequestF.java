/*
 * Writes a session id and a device id into a caller's JSONObject under two keys, guarded by
 * isValid; if either is empty or null, it logs a warning and writes nothing. It has only the
 * default constructor, so both fields start null and must be assigned before writeJson.
 */
package app.billing;

import app.Logger;
import net.api.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class PairRequestF implements RequestParams {
    public String deviceId;
    public String sessionId;

    @Override
    public boolean isArray() {return false;}

    @Override
    public void writeJson(JSONObject jsonObject) {
        if (!isValid()) {
            Logger.getInstance().warn(text(112));
            return;
        }
        // Keys already present in jsonObject are replaced by these puts.
        try {
            jsonObject.put(text(25), sessionId);
            jsonObject.put(text(247), deviceId);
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

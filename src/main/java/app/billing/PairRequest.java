/*
 * Writes a session id and a device id under two keys into a caller's JSONObject after isValid
 * confirms both are set. If the check fails, it logs a warning and leaves the object untouched;
 * array output is not used, since isArray returns false.
 */
package app.billing;

import app.Logger;
import net.api.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class PairRequest implements RequestParams {
    public String sessionId;
    public String deviceId;

    public PairRequest() {
    }

    @Override
    public boolean isArray() {return false;}

    @Override
    public void writeJson(JSONObject jsonObject) {
        if (!isValid()) {
            Logger.getInstance().warn(text(112));
            return;
        }
        try {
            // A field made only of spaces passes isValid and is written exactly as it is.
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
     * Valid only when StringUtils.isEmpty returns false for both fields.
     */
    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(sessionId) && !org.apache.commons.lang3.StringUtils.isEmpty(deviceId);
    }
}

/*
 * Writes two required strings, a boolean and an unchecked message into a caller's JSONObject,
 * provided sessionId and deviceId pass isValid. isArray reports false and writeJsonArray adds
 * nothing.
 */
package app.billing;

import app.Logger;
import net.api.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class FlaggedRequest implements RequestParams {
    public String deviceId;
    public String message;
    public boolean enabled;
    public String sessionId;

    @Override
    public boolean isArray() {return false;}

    @Override
    public void writeJson(JSONObject jsonObject) {
        if (!isValid()) {
            Logger.getInstance().warn(text(112));
            return;
        }
        try {
            jsonObject.put(text(25), sessionId);
            jsonObject.put(text(247), deviceId);
            // Once validation passes, enabled is written every time, false by default. message is
            // not validated, and a null message leaves its key out because JSONObject.put removes
            // a key given null.
            jsonObject.put(text(216), enabled);
            jsonObject.put(text(304), message);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
    }

    @Override
    public void writeJsonArray(JSONArray jsonArray) {
    }

    /**
     * message and enabled play no part here. A string of spaces passes, since StringUtils.isEmpty
     * rejects only null and "".
     */
    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(sessionId) && !org.apache.commons.lang3.StringUtils.isEmpty(deviceId);
    }
}

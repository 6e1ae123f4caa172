/*
 * Checks that both its session id and device id are non-empty, then adds them under two keys to
 * the JSONObject it is given. If either is missing, it logs a warning and adds nothing. isArray
 * returns false and writeJsonArray writes nothing.
 */
package app.billing;

import app.Logger;
import net.api.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class PairRequestB implements RequestParams {
    public String deviceId;
    public String sessionId;

    public PairRequestB() {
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
            // sessionId is put first; if that put throws, deviceId is not written.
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
     * Both fields must make StringUtils.isEmpty return false. The field order in the class has no effect.
     */
    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(sessionId) && !org.apache.commons.lang3.StringUtils.isEmpty(deviceId);
    }
}

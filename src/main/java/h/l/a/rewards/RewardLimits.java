/*
 * Adds one value to a request's JSON object, only while a count stays under a limit.
 */
package h.l.a.rewards;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.Logger;
import app.net.request.RequestParams;

public class RewardLimits implements RequestParams {

    public int maxCount;

    public boolean enabled;

    @Override
    public void putParams(JSONObject params) {

        // The key is written only when enabled is true and maxCount is below 7: maxCount 3 with
        // enabled writes it, while maxCount 7 or enabled false writes nothing, so the value
        // written can only be true.
        if (maxCount < 7 && enabled) {
            try {
                params.put(Logger.getString(216), enabled);
            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }
        }

    }

    @Override
    public void putArrayParams(JSONArray json) {

    }

    @Override
    public boolean hasArrayParams() {
        return false;
    }

}

/*
 * Writes name and subscribed into a request's JSON object when name is non-empty.
 */
package h.l.a.rewards;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.Logger;
import app.net.request.RequestParams;

public class RewardParams implements RequestParams {

    public String name;

    public boolean subscribed;

    @Override
    public void putParams(JSONObject params) {

        // Unlike the params classes that have isValid, a null or empty name here is not logged;
        // the object is simply left without both keys.
        if (!org.apache.commons.lang3.StringUtils.isEmpty(name)) {
            try {
                params.put(Logger.getString(25), name);
                params.put(Logger.getString(216), subscribed);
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

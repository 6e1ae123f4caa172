/*
 * Writes name, subscribed and email into a request's JSON object once name and email are both
 * non-empty.
 */
package h.l.a.profiles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.Logger;
import app.net.request.RequestParams;

public class ProfileParams implements RequestParams {

    public String name, email;
    /**
     * Starts false, so it is sent as false unless a caller sets it.
     */
    public boolean subscribed = false;

    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(name) && !org.apache.commons.lang3.StringUtils.isEmpty(email);
    }

    @Override
    public void putParams(JSONObject object) {

        if (!isValid()) {
            Logger.getInstance().warn(Logger.getString(112));
            return;
        }

        try {
            object.put(Logger.getString(25), name);
            object.put(Logger.getString(216), subscribed);
            // email goes under key 244 here, while AccountParams writes its email under key 222.
            object.put(Logger.getString(244), email);
        } catch (JSONException ex) {
            Logger.getInstance().error(ex,"");
        }

    }

    @Override
    public void putArrayParams(JSONArray arr) {

    }

    @Override
    public boolean hasArrayParams() {
        return false;
    }
}

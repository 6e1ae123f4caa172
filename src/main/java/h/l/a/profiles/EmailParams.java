/*
 * Writes a single name value into a request's JSON object when it is non-empty; otherwise it logs
 * a warning and adds nothing.
 */
package h.l.a.profiles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.Logger;
import app.net.request.RequestParams;

public class EmailParams implements RequestParams {

    public String name;

    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(name);
    }

    @Override
    public void putParams(JSONObject object) {

        // A null or empty name logs the warning and returns before any key is written.
        if (!isValid()) {
            Logger.getInstance().warn(Logger.getString(112));
            return;
        }

        try {
            object.put(Logger.getString(25), name);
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

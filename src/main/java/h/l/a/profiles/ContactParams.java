/*
 * Writes a name and a nickname into a request's JSON object, only when both are non-empty.
 */
package h.l.a.profiles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.Logger;
import app.net.request.RequestParams;

public class ContactParams implements RequestParams {
    public String name, nickname;

    /**
     * Both must be non-null and non-empty; a nickname of "" makes putParams write neither key.
     */
    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(name) && !org.apache.commons.lang3.StringUtils.isEmpty(nickname);
    }

    @Override
    public void putParams(JSONObject object) {

        if (!isValid()) {
            Logger.getInstance().warn(Logger.getString(112));
            return;
        }

        try {
            // The name goes under key 25, the same key the other params classes in this package
            // use for a name.
            object.put(Logger.getString(25), name);
            object.put(Logger.getString(205), nickname);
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

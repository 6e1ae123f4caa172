/*
 * Supplies the body of a campaign request: name, level, offset and count are written into the JSON
 * object the request passes in, but only when the values pass isValid.
 */
package h.l.a.campaign;

import app.core.api.Logger;
import app.net.request.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignParams implements RequestParams {

    public String name;

    public int level, offset, count;


    /**
     * Needs a name that is neither null nor empty, an offset of 0 or more and a count above 0;
     * level is not checked. Offset 0 with count 20 passes, count 0 fails.
     */
    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(name) && offset >= 0 && count > 0;
    }

    @Override
    public void putParams(JSONObject object) {

        // On invalid input a warning is logged and the object is left untouched.
        if (!isValid()) {
            Logger.getInstance().warn(Logger.getString(112));
            return;
        }

        try {
            object.put(Logger.getString(25), name);
            object.put(Logger.getString(315), level);
            object.put(Logger.getString(75), offset);
            object.put(Logger.getString(76), count);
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

/*
 * Holds a title and an optional Attribution read from a JSON object, and writes them back as JSON
 * in toString. parse reads each key in its own try block and ends with setLoaded(true). toString
 * uses the same two keys, so a title written by toString is read back by parse.
 */
package h.l.a.settings;

import app.net.BaseResponse;
import app.core.api.Logger;
import app.data.Attribution;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings2 extends BaseResponse {

    public String title;

    public Attribution extras;


    public void parse(JSONObject jsonObject) {

        if (jsonObject.has(Logger.getString(26)) && !jsonObject.isNull(Logger.getString(26))) {

            try {
                this.title = jsonObject.getString(Logger.getString(26));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }

        }

        if (jsonObject.has(Logger.getString(226)) && !jsonObject.isNull(Logger.getString(226))) {

            try {

                JSONObject obj = jsonObject.getJSONObject(Logger.getString(226));
                Attribution attribution = new Attribution();
                attribution.fromJson(obj);
                // Assigned after fromJson returns, so a failure there leaves extras unchanged.
                this.extras = attribution;

            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }

        }

        setLoaded(true);

    }

    public Attribution getExtras() {
        return extras;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Null fields are left out rather than written as JSON null, so with both fields null the
        // result is {}.
        JSONObject inner = new JSONObject();

        try {

            if (this.title != null) {
                inner.put(Logger.getString(26), this.title);
            }

            if (this.extras != null) {
                inner.put(Logger.getString(226), extras.toJson());
            }

        } catch (JSONException ex) {
            Logger.getInstance().error(ex,"");
        }

        return inner.toString();

    }

}

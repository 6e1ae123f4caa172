/*
 * Request whose parseResponse turns the body text into a Settings2.
 */
package h.l.a.settings;

import app.core.api.Logger;
import app.net.request.Request;
import app.net.request.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsParser extends Request<Settings2> {
    public SettingsParser(RequestParams callback) {
        super(32, callback, true);
    }

    @Override
    public Settings2 parseResponse(String response) {
        Settings2 settings = new Settings2();
        // Body text that is not a JSON object is logged, and a Settings2 with null title and
        // extras is returned.
        try {
            settings.parse(new JSONObject(response));
        } catch (JSONException ex) {
            Logger.getInstance().error(ex, "");
        }
        return settings;
    }
}

package app.net.json;

import app.http.request.JsonParams;
import app.http.request.JsonRequest;
import app.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'SettingsRequest' allows to fetch settings data.
 */
public class SettingsRequest extends JsonRequest<Settings2> {

    // Request settings data.
    public SettingsRequest(JsonParams jsonParams) {
        super(58, jsonParams, true);
    }

    // Use JSON response from Server to parse new data.
    @Override
    public Settings2 parseResponse(String jsonStr) {
        // Create new instance.
        Settings2 settings = new Settings2();

        // Start parsing.
        try {
            // Parse the json string.
            final JSONObject json = new JSONObject(jsonStr);

            // Customizes the data with server response.
            settings.parseJson(json);

        } catch (JSONException e) {
            // Malformed JSON is logged and swallowed. The caller still gets a new Settings2 with
            // default values, and setParsed(true) is never called on it.
            Logger.get().logError(e, "");
        }

        // Here we have all general data parsed.
        return settings;
    }
}

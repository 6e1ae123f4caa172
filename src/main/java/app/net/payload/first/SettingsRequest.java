/*
 * Wraps a JSON body in ApiRequest and parses the reply into a SettingsResponse through fromJson.
 */
package app.net.payload.first;

import app.core.net.Logger;
import app.http.client.ApiRequest;
import app.http.client.JsonBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsRequest extends ApiRequest<SettingsResponse> {

    public SettingsRequest(JsonBody body) {
        super(55, body, true);
    }

    @Override
    public SettingsResponse parseResponse(String result) {
        SettingsResponse output = new SettingsResponse();
        try {
            // When the reply is not a JSON object, the error is logged and a SettingsResponse with
            // enabled still false is returned.
            JSONObject root = new JSONObject(result);
            output.fromJson(root);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return output;
    }

}

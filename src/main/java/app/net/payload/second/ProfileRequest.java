/*
 * Wraps a JSON body in ApiRequest and parses the reply into a ProfileResponse through fromJson.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.ApiRequest;
import app.http.client.JsonBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends ApiRequest<ProfileResponse> {

    public ProfileRequest(JsonBody body) {
        super(64, body, true);
    }

    @Override
    public ProfileResponse parseResponse(String result) {
        ProfileResponse output = new ProfileResponse();
        try {
            // Invalid JSON is logged, and the returned ProfileResponse has a null profile because
            // fromJson never ran.
            JSONObject root = new JSONObject(result);
            output.fromJson(root);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return output;
    }

}

/*
 * Wraps a JSON body in ApiRequest and turns the reply text into a DetailResponse through fromJson.
 */
package app.net.payload.first;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.net.Logger;
import app.http.client.ApiRequest;
import app.http.client.JsonBody;

public class DetailRequest extends ApiRequest<DetailResponse> {

    public DetailRequest(JsonBody body) {
        super(72, body, true);
    }

    @Override
    public DetailResponse parseResponse(String result) {
        DetailResponse output = new DetailResponse();
        try {
            // If the text is not a JSON object, the error is logged and a DetailResponse is
            // returned without fromJson having run.
            JSONObject root = new JSONObject(result);
            output.fromJson(root);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return output;
    }

}

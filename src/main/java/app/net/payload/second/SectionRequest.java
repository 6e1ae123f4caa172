/*
 * Wraps a JSON body in ApiRequest and parses the reply into a SectionResponse through fromJson.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.ApiRequest;
import app.http.client.JsonBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionRequest extends ApiRequest<SectionResponse> {

    public SectionRequest(JsonBody body) {
        super(74, body, true);
    }

    @Override
    public SectionResponse parseResponse(String result) {
        SectionResponse output = new SectionResponse();
        try {
            // Invalid JSON is logged, and the SectionResponse comes back with a null title, header
            // and entries.
            JSONObject root = new JSONObject(result);
            output.fromJson(root);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return output;
    }

}

/*
 * Wraps a JSON body in ApiRequest and parses the reply into a CounterResponse through fromJson.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.ApiRequest;
import app.http.client.JsonBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterRequest extends ApiRequest<CounterResponse> {

    public CounterRequest(JsonBody body) {
        super(68, body, true);
    }

    @Override
    public CounterResponse parseResponse(String result) {
        CounterResponse output = new CounterResponse();
        try {
            // Unparseable text is logged, and a CounterResponse with both timestamps at 0 is
            // returned.
            JSONObject root = new JSONObject(result);
            output.fromJson(root);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return output;
    }

}

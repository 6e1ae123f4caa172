/*
 * Builds a FlagResponse from raw response text; 42, messerger and true go to the ApiRequest
 * constructor.
 */
package app.billing;

import app.Logger;
import net.api.ApiRequest;
import net.api.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser42 extends ApiRequest<FlagResponse> {
    public ResponseParser42(RequestParams messerger) {
        super(42, messerger, true);
    }

    @Override
    public FlagResponse parse(String data) {
        FlagResponse response = new FlagResponse();
        try {
            // Text that is not a JSON object throws here and is logged; a fresh FlagResponse is
            // returned, not null, and readJson never runs.
            JSONObject jObj = new JSONObject(data);
            response.readJson(jObj);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return response;
    }
}

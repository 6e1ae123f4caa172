/*
 * Builds a DetailedResponse from raw response text; 43, messerger and true go to the ApiRequest
 * constructor.
 */
package app.billing;

import app.Logger;
import net.api.ApiRequest;
import net.api.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser43 extends ApiRequest<DetailedResponse> {
    public ResponseParser43(RequestParams messerger) {
        super(43, messerger, true);
    }

    @Override
    public DetailedResponse parse(String data) {
        DetailedResponse response = new DetailedResponse();
        try {
            // If the text is not a JSON object, the error is logged and an unfilled
            // DetailedResponse comes back instead of null.
            JSONObject jObj = new JSONObject(data);
            response.readJson(jObj);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return response;
    }
}

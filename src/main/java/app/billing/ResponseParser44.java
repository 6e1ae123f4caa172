/*
 * Builds a DetailResponse from raw response text; 44, messerger and true go to the ApiRequest
 * constructor.
 */
package app.billing;

import app.Logger;
import net.api.ApiRequest;
import net.api.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser44 extends ApiRequest<DetailResponse> {
    public ResponseParser44(RequestParams messerger) {
        super(44, messerger, true);
    }

    @Override
    public DetailResponse parse(String data) {
        DetailResponse response = new DetailResponse();
        try {
            // Malformed text is logged here, and the caller receives an empty DetailResponse on
            // which readJson was never called.
            JSONObject jObj = new JSONObject(data);
            response.readJson(jObj);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return response;
    }
}

/*
 * Builds an IntervalResponse from raw response text; 52, messerger and true go to the ApiRequest
 * constructor.
 */
package app.billing;

import app.Logger;
import net.api.ApiRequest;
import net.api.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser52 extends ApiRequest<IntervalResponse> {
    public ResponseParser52(RequestParams messerger) {
        super(52, messerger, true);
    }

    @Override
    public IntervalResponse parse(String data) {
        IntervalResponse response = new IntervalResponse();
        try {
            // Malformed text is logged, and the returned IntervalResponse keeps false and 0 from
            // its field defaults.
            JSONObject jObj = new JSONObject(data);
            response.readJson(jObj);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return response;
    }
}

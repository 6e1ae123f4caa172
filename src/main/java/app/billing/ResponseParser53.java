/*
 * Builds a RowsResponse from raw response text; 53, messerger and true go to the ApiRequest
 * constructor.
 */
package app.billing;

import app.Logger;
import net.api.ApiRequest;
import net.api.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser53 extends ApiRequest<RowsResponse> {
    public ResponseParser53(RequestParams messerger) {
        super(53, messerger, true);
    }

    @Override
    public RowsResponse parse(String data) {
        RowsResponse response = new RowsResponse();
        try {
            // Text that is not a JSON object is logged, and a RowsResponse with null rows is
            // returned.
            JSONObject jObj = new JSONObject(data);
            response.readJson(jObj);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return response;
    }
}

/*
 * Builds a SectionsResponse from raw response text; 45, messerger and true go to the ApiRequest
 * constructor.
 */
package app.billing;

import app.Logger;
import net.api.ApiRequest;
import net.api.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser45 extends ApiRequest<SectionsResponse> {
    public ResponseParser45(RequestParams messerger) {
        super(45, messerger, true);
    }

    @Override
    public SectionsResponse parse(String data) {
        SectionsResponse response = new SectionsResponse();
        try {
            // Text that is not a JSON object is logged, and the returned SectionsResponse keeps
            // null title and sections.
            JSONObject jObj = new JSONObject(data);
            response.readJson(jObj);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return response;
    }
}

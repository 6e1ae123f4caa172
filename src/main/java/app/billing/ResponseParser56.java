/*
 * Builds a GroupsResponse from raw response text; 56, messerger and true go to the ApiRequest
 * constructor.
 */
package app.billing;

import app.Logger;
import net.api.ApiRequest;
import net.api.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser56 extends ApiRequest<GroupsResponse> {
    public ResponseParser56(RequestParams messerger) {
        super(56, messerger, true);
    }

    @Override
    public GroupsResponse parse(String data) {
        GroupsResponse response = new GroupsResponse();
        try {
            // Malformed text is logged, and the caller gets a GroupsResponse with ok false and
            // groups null.
            JSONObject jObj = new JSONObject(data);
            response.readJson(jObj);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return response;
    }
}

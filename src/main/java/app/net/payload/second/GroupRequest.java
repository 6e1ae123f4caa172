/*
 * Wraps a JSON body in ApiRequest and parses the reply into a GroupResponse through fromJson.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.ApiRequest;
import app.http.client.JsonBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRequest extends ApiRequest<GroupResponse> {

    public GroupRequest(JsonBody body) {
        super(62, body, true);
    }

    @Override
    public GroupResponse parseResponse(String result) {
        GroupResponse output = new GroupResponse();
        try {
            // On invalid JSON the error is logged, and the GroupResponse comes back with a null
            // title and null items.
            JSONObject root = new JSONObject(result);
            output.fromJson(root);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return output;
    }

}

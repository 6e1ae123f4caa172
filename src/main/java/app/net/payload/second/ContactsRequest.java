/*
 * Wraps a JSON body in ApiRequest and parses the reply into a ContactsResponse through fromJson.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.ApiRequest;
import app.http.client.JsonBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsRequest extends ApiRequest<ContactsResponse> {

    public ContactsRequest(JsonBody body) {
        super(65, body, true);
    }

    @Override
    public ContactsResponse parseResponse(String result) {
        ContactsResponse output = new ContactsResponse();
        try {
            // If the reply is not a JSON object, the error is logged and a ContactsResponse with a
            // null title and null contacts is returned.
            JSONObject root = new JSONObject(result);
            output.fromJson(root);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return output;
    }

}

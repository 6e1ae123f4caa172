/*
 * Wraps a JSON body in ApiRequest and parses the reply into an AccountResponse through fromJson.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.ApiRequest;
import app.http.client.JsonBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequest extends ApiRequest<AccountResponse> {

    public AccountRequest(JsonBody body) {
        super(63, body, true);
    }

    @Override
    public AccountResponse parseResponse(String result) {
        AccountResponse output = new AccountResponse();
        try {
            // Invalid JSON is logged, and the returned AccountResponse has no profile because
            // fromJson never ran.
            JSONObject root = new JSONObject(result);
            output.fromJson(root);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return output;
    }

}

/*
 * Wraps a JSON body in ApiRequest and parses the reply into an ItemListResponse through fromJson.
 */
package app.net.payload.first;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.net.Logger;
import app.http.client.ApiRequest;
import app.http.client.JsonBody;

public class ItemListRequest extends ApiRequest<ItemListResponse> {

    public ItemListRequest(JsonBody body) {
        super(54, body, true);
    }

    @Override
    public ItemListResponse parseResponse(String result) {
        ItemListResponse output = new ItemListResponse();
        try {
            // Unparseable reply text is logged, and an ItemListResponse that fromJson never filled
            // is returned.
            JSONObject root = new JSONObject(result);
            output.fromJson(root);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return output;
    }

}

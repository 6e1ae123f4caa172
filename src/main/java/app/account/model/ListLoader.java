/*
 * Parses a response string into a ListResponse for BaseLoader, passing 17, the request and true to
 * its constructor.
 */
package app.account.model;

import app.core.api.Logger;
import app.net.request.BaseLoader;
import app.net.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ListLoader extends BaseLoader<ListResponse> {


    public ListLoader(Request request) {
        super(17, request, true);
    }

    @Override
    public ListResponse parse(String json) {
        ListResponse resp = new ListResponse();
        // On malformed JSON the error is logged, and the returned response keeps its default
        // fields and is not marked loaded.
        try {
            resp.parseJson(new JSONObject(json));

        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }
        return resp;
    }

}

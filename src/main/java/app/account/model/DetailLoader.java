/*
 * Parses a response string into a DetailResponse for BaseLoader, passing 20, the request and true
 * to its constructor.
 */
package app.account.model;

import app.core.api.Logger;
import app.net.request.BaseLoader;
import app.net.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailLoader extends BaseLoader<DetailResponse> {


    public DetailLoader(Request request) {
        super(20, request, true);
    }

    @Override
    public DetailResponse parse(String json) {
        DetailResponse resp = new DetailResponse();
        // If the text is not valid JSON, the error is logged and the empty response is returned
        // without parseJson having run, so setLoaded is never called on it.
        try {
            resp.parseJson(new JSONObject(json));

        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }
        return resp;
    }

}

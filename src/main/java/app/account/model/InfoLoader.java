/*
 * Parses a response string into an InfoResponse for BaseLoader, passing 19, the request and true
 * to its constructor.
 */
package app.account.model;

import app.core.api.Logger;
import app.net.request.BaseLoader;
import app.net.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoLoader extends BaseLoader<InfoResponse> {


    public InfoLoader(Request request) {
        super(19, request, true);
    }

    @Override
    public InfoResponse parse(String json) {
        InfoResponse resp = new InfoResponse();
        // Malformed JSON is logged and an empty InfoResponse that was never marked loaded is
        // returned.
        try {
            resp.parseJson(new JSONObject(json));

        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }
        return resp;
    }

}

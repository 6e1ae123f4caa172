/*
 * Builds a CatalogResponse from raw response text; 51, messerger and true go to the ApiRequest
 * constructor.
 */
package app.billing;

import app.Logger;
import net.api.ApiRequest;
import net.api.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser51 extends ApiRequest<CatalogResponse> {
    public ResponseParser51(RequestParams messerger) {
        super(51, messerger, true);
    }

    @Override
    public CatalogResponse parse(String data) {
        CatalogResponse response = new CatalogResponse();
        try {
            // Unlike the other parsers here, it fills the response through readFromJson; malformed
            // text is logged and an unfilled response is returned.
            JSONObject jObj = new JSONObject(data);
            response.readFromJson(jObj);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return response;
    }
}

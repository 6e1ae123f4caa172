/*
 * Builds a PurchaseInfo from raw response text; 71, messerger and true go to the ApiRequest
 * constructor.
 */
package app.billing;

import app.Logger;
import app.data.PurchaseInfo;
import net.api.ApiRequest;
import net.api.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser71 extends ApiRequest<PurchaseInfo> {
    public ResponseParser71(RequestParams messerger) {
        super(71, messerger, true);
    }

    @Override
    public PurchaseInfo parse(String data) {
        PurchaseInfo response = new PurchaseInfo();
        try {
            // If the text is not a JSON object, the error is logged and a fresh PurchaseInfo is
            // returned without readJson being called.
            JSONObject jObj = new JSONObject(data);
            response.readJson(jObj);
        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }
        return response;
    }
}

package app.net.json;

import app.http.request.JsonParams;
import app.http.request.JsonRequest;
import app.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'AccountDetailsRequest' allows to fetch additional account details information.
 */
public class AccountDetailsRequest extends JsonRequest<AccountDetails> {

    // Request account details data.
    public AccountDetailsRequest(JsonParams jsonParams) {
        super(61, jsonParams, true);
    }

    // Use JSON response from Server to parse new data.
    @Override
    public AccountDetails parseResponse(String jsonStr) {
        // Create new instance.
        AccountDetails details = new AccountDetails();

        // Start parsing.
        try {
            // Parse the json string.
            final JSONObject json = new JSONObject(jsonStr);

            // Customizes the data with server response.
            details.parseJson(json);

        } catch (JSONException e) {
            // Malformed JSON is only logged. The new AccountDetails is still returned, never null,
            // but parseJson was not reached, so setParsed(true) was never called on it.
            Logger.get().logError(e, "");
        }

        // Here we have all general data parsed.
        return details;
    }
}

package app.net.json;

import app.http.request.JsonParams;
import app.http.request.JsonRequest;
import app.net.Logger;
import app.net.model.Profile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'ProfileRequest' allows to fetch profile data.
 */
public class ProfileRequest extends JsonRequest<Profile> {

    // Request profile details data.
    public ProfileRequest(JsonParams jsonParams) {
        super(79, jsonParams, true);
    }

    // Use JSON response from Server to parse new data.
    @Override
    public Profile parseResponse(String jsonStr) {
        // Create new instance.
        Profile profile = new Profile();

        // Start parsing.
        try {
            // Parse the json string.
            final JSONObject json = new JSONObject(jsonStr);

            // Customizes the data with server response.
            profile.parseJson(json);

        } catch (JSONException e) {
            // On malformed JSON the error is only logged, and the new Profile is returned as is,
            // never null.
            Logger.get().logError(e, "");
        }

        // Here we have all general data parsed.
        return profile;
    }
}

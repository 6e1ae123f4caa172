/*
 * Wraps one profile identifier given to the constructor and adds it to a JSON object under the key
 * from Logger.getString(25), only after isValid accepts it; writeToArray writes nothing and
 * usesArray reports false.
 */
package app.net.json;

import app.http.request.JsonParams;
import app.net.Logger;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'ProfileIdParam' is a simple JSON parameter class for queries with a profile identifier variable.
 */
public class ProfileIdParam implements JsonParams {

    // Constructor
    public ProfileIdParam(String theProfileId) {
        profileId = theProfileId;
    }

    @Override
    public void writeTo(JSONObject json) {
        if (!isValid()) {
            Logger.get().log(Logger.getString(112));
            return;
        }

        // Add profile identifier.
        try {
            // A JSONException from put is logged and swallowed, so the caller gets no sign that
            // the entry is missing.
            json.put(Logger.getString(25), profileId);
        } catch (JSONException e) {
            Logger.get().logError(e, "");
        }
    }

    @Override
    public void writeToArray(JSONArray json) {
        // not used.
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(profileId);
    }

    public String profileId;

    @Override
    public boolean usesArray() {
        return false;
    }
}

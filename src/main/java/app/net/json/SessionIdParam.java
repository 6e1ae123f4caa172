/*
 * Carries one session identifier from the constructor and, in writeTo, puts it into a JSON object
 * under the key from Logger.getString(25) when isValid passes; the array path does nothing and
 * usesArray returns false.
 */
package app.net.json;

import app.http.request.JsonParams;
import app.net.Logger;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'SessionIdParam' is a simple JSON parameter class for queries with a session identifier variable.
 */
public class SessionIdParam implements JsonParams {

    // Constructor
    public SessionIdParam(String theSessionId) {
        sessionId = theSessionId;
    }

    @Override
    public void writeTo(JSONObject json) {
        // A null or empty identifier skips the put entirely after logging message 112.
        if (!isValid()) {
            Logger.get().log(Logger.getString(112));
            return;
        }

        // Add session identifier.
        try {
            json.put(Logger.getString(25), sessionId);
        } catch (JSONException e) {
            Logger.get().logError(e, "");
        }
    }

    @Override
    public void writeToArray(JSONArray json) {
        // not used.
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(sessionId);
    }

    public String sessionId;

    @Override
    public boolean usesArray() {
        return false;
    }
}

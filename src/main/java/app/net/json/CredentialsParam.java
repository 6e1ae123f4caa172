/*
 * Holds a user id and password, set through the public fields after the no-argument constructor,
 * and writes both into one JSON object; writeTo adds neither unless isValid finds both present.
 */
package app.net.json;

import app.http.request.JsonParams;
import app.net.Logger;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'CredentialsParam' is a simple JSON parameter class for queries with user id and password.
 */
public class CredentialsParam implements JsonParams {

    // Constructor
    public CredentialsParam() {
    }

    @Override
    public void writeTo(JSONObject json) {
        if (!isValid()) {
            Logger.get().log(Logger.getString(112));
            return;
        }

        // Add user id.
        try {
            // Each put has its own try, so a failure writing the user id is logged and the
            // password is still written.
            json.put(Logger.getString(25), userId);
        } catch (JSONException e) {
            Logger.get().logError(e, "");
        }

        // Add password.
        try {
            json.put(Logger.getString(374), password);
        } catch (JSONException e) {
            Logger.get().logError(e, "");
        }
    }

    @Override
    public void writeToArray(JSONArray json) {
        // not used.
    }

    public boolean isValid() {
        // Null or empty in either field fails, for example a set user id with an empty password.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password);
    }

    public String userId;
    public String password;

    @Override
    public boolean usesArray() {
        return false;
    }
}

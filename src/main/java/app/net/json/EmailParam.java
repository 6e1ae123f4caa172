/*
 * Holds one e-mail address, set through the public field, and writes it into a JSON object under
 * the key from Logger.getString(374) once isValid confirms it is neither null nor empty.
 */
package app.net.json;

import app.http.request.JsonParams;
import app.net.Logger;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'EmailParam' hold the data for a JSON parameter with an e-mail.
 */
public class EmailParam implements JsonParams {

    // E-mail
    public String email;

    // Constructor
    public EmailParam() {
    }

    @Override
    public void writeTo(JSONObject json) {
        // When invalid, message 112 is logged and nothing is added.
        if (!isValid()) {
            Logger.get().log(Logger.getString(112));
            return;
        }

        try {
            json.put(Logger.getString(374), email);
        } catch (JSONException e) {
            Logger.get().logError(e, "");
        }
    }

    @Override
    public void writeToArray(JSONArray json) {
        // not used.
    }

    public boolean isValid() {
        return !(TextUtils.isEmpty(email));
    }

    @Override
    public boolean usesArray() {
        return false;
    }
}

/*
 * Wraps one account identifier as a request parameter that writes itself into a JSON object under
 * the key from Logger.getString(25); writeTo calls isValid first and writes nothing when the
 * identifier is missing.
 */
package app.net.json;

import app.http.request.JsonParams;
import app.net.Logger;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'AccountIdParam' is a simple JSON parameter class for queries with a account identifier variable.
 */
public class AccountIdParam implements JsonParams {

    // Constructor
    public AccountIdParam(String theAccountId) {
        accountId = theAccountId;
    }

    @Override
    public void writeTo(JSONObject json) {
        // An invalid identifier only logs message 112 and returns, leaving the object unchanged.
        if (!isValid()) {
            Logger.get().log(Logger.getString(112));
            return;
        }

        // Add account identifier.
        try {
            json.put(Logger.getString(25), accountId);
        } catch (JSONException e) {
            Logger.get().logError(e, "");
        }
    }

    @Override
    public void writeToArray(JSONArray json) {
        // not used.
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty.
        return !TextUtils.isEmpty(accountId);
    }

    public String accountId;

    @Override
    public boolean usesArray() {
        return false;
    }
}

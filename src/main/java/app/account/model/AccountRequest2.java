/*
 * Builds the JSON body of an account request from public fields the caller sets. writeJson first
 * checks isValid; when accountId or sessionToken is empty it only logs and leaves the target
 * object untouched, otherwise it writes the id, token, notify flag and retry count under their
 * decoded keys.
 */
package app.account.model;

import app.core.api.Logger;
import app.net.request.Request;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequest2 implements Request {

    public String accountId;
    public boolean notifyEnabled;
    public String sessionToken;
    public int retryCount = 0;

    @Override
    public void writeArray(JSONArray json) {

    }

    @Override
    public boolean isArrayBody() {
        // Always false, and writeArray does nothing, so writeJson is the only method here that
        // puts content into a body.
        return false;
    }

    /**
     * @param json Client uses this method to format their request
     */
    @Override
    public void writeJson(JSONObject json) {
        if (!isValid()) {
            Logger.getInstance().log(Logger.decode(112));
            return;
        }

        // A JSONException is logged with an empty message and not rethrown; any keys put before it
        // stay in json.
        try {
            if (accountId != null) {
                json.put(Logger.decode(25), accountId);
            }
            if (sessionToken != null) {
                json.put(Logger.decode(91), sessionToken);
            }
            json.put(Logger.decode(220), notifyEnabled);
            json.put(Logger.decode(146), retryCount);

        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }

    }

    /**
     * True only when neither accountId nor sessionToken is empty, as judged by StringUtils.isEmpty.
     */
    public boolean isValid() {
        boolean valid = true;
        if (StringUtils.isEmpty(accountId)) {
            valid = false;
        }
        if (StringUtils.isEmpty(sessionToken)) {
            valid = false;
        }
        return valid;
    }
}

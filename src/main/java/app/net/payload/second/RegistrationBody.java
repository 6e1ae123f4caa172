/*
 * Serializes a token, secret, retry count and verified flag into a JSON object body, with the
 * secret under Logger.text(354). It writes nothing until the token and secret are non-empty and
 * the count has been set.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.JsonBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationBody implements JsonBody {

    public String token;
    public String secret;
    /**
     * -1 marks the count as unset, and isValid rejects it; 0 and every other value pass.
     */
    public int retryCount = -1;
    public boolean verified;

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public void writeObject(JSONObject output) {

        if (!isValid()) {
            Logger.getInstance().log(Logger.text(112));
            return;
        }

        try {

            if (token != null) {
                output.put(Logger.text(25), token);
            }

            if (secret != null) {
                output.put(Logger.text(354), secret);
            }

            output.put(Logger.text(191), retryCount);
            // verified is always written when the body is valid, and it defaults to false.
            output.put(Logger.text(216), verified);

        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }

    }

    @Override
    public void writeArray(JSONArray output) {
    }

    public boolean isValid() {
        return !org.apache.commons.lang3.StringUtils.isEmpty(token) && !org.apache.commons.lang3.StringUtils.isEmpty(secret) && retryCount != -1;
    }

}

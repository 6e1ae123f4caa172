/*
 * Serializes a token plus an optional secret and email into a JSON object body; the shared flag
 * decides whether the secret is required and sent.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.JsonBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBody implements JsonBody {

    public String token;
    public String secret;
    public String email;
    public boolean shared = false;

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public void writeObject(JSONObject output) {

        // Validity depends on shared, so the flag has to be set before writing.
        if (!isValid()) {
            Logger.getInstance().log(Logger.text(112));
            return;
        }

        try {

            if (token != null) {
                output.put(Logger.text(25), token);
            }

            // The secret is only sent when the shared flag is set
            if (!org.apache.commons.lang3.StringUtils.isEmpty(secret) && shared) {
                output.put(Logger.text(205), secret);
            }

            // The email is added only when it is non-empty, and isValid never requires it.
            if (!org.apache.commons.lang3.StringUtils.isEmpty(email)) {
                output.put(Logger.text(244), email);
            }

        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }

    }

    @Override
    public void writeArray(JSONArray output) {
    }

    public boolean isValid() {
        // With shared set, both token and secret must be non-empty; otherwise only the token
        // matters. For example, shared false with token "a" and an empty secret is valid, and only
        // the token is written.
        if (shared) {
            return !(org.apache.commons.lang3.StringUtils.isEmpty(token) || org.apache.commons.lang3.StringUtils.isEmpty(secret));
        }
        return !org.apache.commons.lang3.StringUtils.isEmpty(token);
    }

}

/*
 * Serializes a token and secret into a JSON object body, with the secret under Logger.text(205),
 * and writes nothing unless both are non-empty.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.JsonBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBody implements JsonBody {

    public String token;
    public String secret;

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public void writeObject(JSONObject output) {

        // Invalid input logs the message from Logger.text(112) and returns with output unchanged.
        if (!isValid()) {
            Logger.getInstance().log(Logger.text(112));
            return;
        }

        try {

            if (token != null) {
                output.put(Logger.text(25), token);
            }

            if (secret != null) {
                output.put(Logger.text(205), secret);
            }

        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }

    }

    @Override
    public void writeArray(JSONArray output) {
    }

    public boolean isValid() {
        // Both fields must be non-null and non-empty; a string of only whitespace passes
        // StringUtils.isEmpty.
        return !org.apache.commons.lang3.StringUtils.isEmpty(token) && !org.apache.commons.lang3.StringUtils.isEmpty(secret);
    }

}

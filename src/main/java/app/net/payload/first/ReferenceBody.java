/*
 * Serializes a token and secret into a JSON object body, the same way CredentialsBody does, but
 * with the secret under the key Logger.text(247).
 */
package app.net.payload.first;

import app.core.net.Logger;
import app.http.client.JsonBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceBody implements JsonBody {

    public String token;
    public String secret;

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public void writeObject(JSONObject output) {

        // When either field is empty, the message from Logger.text(112) is logged and nothing is
        // written.
        if (!isValid()) {
            Logger.getInstance().log(Logger.text(112));
            return;
        }

        try {

            output.put(Logger.text(25), token);
            output.put(Logger.text(247), secret);

        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }

    }

    @Override
    public void writeArray(JSONArray output) {
        // Do nothing
    }

    public boolean isValid() {
        // StringUtils.isEmpty rejects null and "", but not strings made only of whitespace.
        return !org.apache.commons.lang3.StringUtils.isEmpty(token) && !org.apache.commons.lang3.StringUtils.isEmpty(secret);
    }

}

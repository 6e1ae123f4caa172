/*
 * Serializes a token and secret into a JSON object body for ApiRequest, and writes nothing unless
 * both are non-empty.
 */
package app.net.payload.first;

import app.core.net.Logger;
import app.http.client.JsonBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsBody implements JsonBody {

    public String token;
    public String secret;

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public void writeObject(JSONObject output) {

        // A failed check logs the message from Logger.text(112) and returns, so output is left
        // untouched.
        if (!isValid()) {
            Logger.getInstance().log(Logger.text(112));
            return;
        }

        try {

            output.put(Logger.text(25), token);
            output.put(Logger.text(293), secret);

        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }

    }

    @Override
    public void writeArray(JSONArray output) {
    }

    public boolean isValid() {
        // StringUtils.isEmpty treats null and "" as empty, so a single space passes.
        return !org.apache.commons.lang3.StringUtils.isEmpty(token) && !org.apache.commons.lang3.StringUtils.isEmpty(secret);
    }

}

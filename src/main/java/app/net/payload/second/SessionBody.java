/*
 * Serializes a single token into a JSON object body, and writes nothing unless the token is
 * non-empty.
 */
package app.net.payload.second;

import app.core.net.Logger;
import app.http.client.JsonBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionBody implements JsonBody {

    public String token;

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public void writeObject(JSONObject output) {

        // A null or empty token logs the Logger.text(112) message and returns, adding nothing to
        // output.
        if (!isValid()) {
            Logger.getInstance().log(Logger.text(112));
            return;
        }

        try {

            if (token != null) {
                output.put(Logger.text(25), token);
            }

        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }

    }

    @Override
    public void writeArray(JSONArray output) {
    }

    public boolean isValid() {
        // Both null and "" fail this check, while whitespace passes.
        return !org.apache.commons.lang3.StringUtils.isEmpty(token);
    }

}

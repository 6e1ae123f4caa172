/*
 * Serializes a token, secret, device id and push token into a JSON object body, but only when all
 * four are non-empty; otherwise it logs and writes nothing.
 */
package app.net.payload.first;

import app.core.net.Logger;
import app.http.client.JsonBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendedCredentialsBody implements JsonBody {

    public String token;
    public String secret;
    public String deviceId;
    public String pushToken;

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public void writeObject(JSONObject output) {

        // An invalid body returns before any put, so invalid input adds no fields to output.
        if (!isValid()) {
            Logger.getInstance().log(Logger.text(112));
            return;
        }

        try {

            // The first two keys match CredentialsBody; the device id and push token follow under
            // their own keys.
            output.put(Logger.text(25), token);
            output.put(Logger.text(293), secret);
            output.put(Logger.text(91), deviceId);
            output.put(Logger.text(144), pushToken);

        } catch (JSONException e) {
            Logger.getInstance().error(e, "");
        }

    }

    @Override
    public void writeArray(JSONArray output) {
        // Do nothing
    }

    public boolean isValid() {
        // Each of the four fields must be non-null and non-empty, so one missing value blocks the
        // whole body.
        return !org.apache.commons.lang3.StringUtils.isEmpty(token) && !org.apache.commons.lang3.StringUtils.isEmpty(secret) && !org.apache.commons.lang3.StringUtils.isEmpty(deviceId) && !org.apache.commons.lang3.StringUtils.isEmpty(pushToken);
    }

}

/*
 * Reads two long values from a JSON reply into createdAt and updatedAt, then marks the response
 * successful.
 */
package app.net.payload.second;

import app.net.BaseResponse;
import app.core.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterResponse extends BaseResponse {

    public long createdAt;
    public long updatedAt;

    public void fromJson(JSONObject root) {

        // Logger.text(255) is looked up three times here; a missing, null or unreadable value
        // leaves createdAt at 0.
        if (root.has(Logger.text(255)) && !root.isNull(Logger.text(255))) {
            try {
                createdAt = root.getLong(Logger.text(255));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        // updatedAt follows the same pattern under Logger.text(338), independent of the read
        // above.
        if (root.has(Logger.text(338)) && !root.isNull(Logger.text(338))) {
            try {
                updatedAt = root.getLong(Logger.text(338));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        setSuccess(true);

    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

}

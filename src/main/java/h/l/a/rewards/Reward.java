/*
 * Reads a flag and an optional nested Message2 from a JSON object. Each key has its own try block,
 * so one bad value does not stop the other, and setLoaded(true) follows both. getBadge and
 * getMessage return the same field.
 */
package h.l.a.rewards;

import app.net.BaseResponse;
import app.core.api.Logger;
import app.data.Message2;

import org.json.JSONException;
import org.json.JSONObject;

public class Reward extends BaseResponse {

    public boolean active;

    public Message2 badge;

    public void parse(JSONObject jsonObject) {

        // active stays false when the key is absent, null or not a boolean.
        if (jsonObject.has(Logger.getString(73)) && !jsonObject.isNull(Logger.getString(73))) {
            try {
                this.active = jsonObject.getBoolean(Logger.getString(73));
            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }
        }

        if (jsonObject.has(Logger.getString(74)) && !jsonObject.isNull(Logger.getString(74))) {
            try {
                JSONObject obj = jsonObject.getJSONObject(Logger.getString(74));
                Message2 msg = new Message2();
                msg.fromJson(obj);
                // Assigned only after fromJson returns, so a failure while reading leaves badge as
                // it was, unlike Campaign.header, which is set before its parse.
                this.badge = msg;
            } catch (JSONException ex) {
                Logger.getInstance().error(ex,"");
            }
        }

        setLoaded(true);

    }

    public Message2 getBadge() {
        return badge;
    }

    /** The badge as the version notice callers read it (its priority is the newest version code). */
    public Message2 getMessage() {
        return badge;
    }

    public boolean isActive() {
        return active;
    }

}

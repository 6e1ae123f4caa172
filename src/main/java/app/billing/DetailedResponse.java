/*
 * Fills a flag, two strings, an int and a nested ProfileDetails from one JSON object, reading each
 * key independently and logging and skipping any that fail. ResponseParser43 builds it from the
 * response text. getHost and getSignDate return the same references as getName and getToken.
 */
package app.billing;

import app.net.BaseResponse;
import app.Logger;
import app.data.ProfileDetails;

import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class DetailedResponse extends BaseResponse {
    public boolean valid;
    public String name;
    public int level;
    public ProfileDetails location;
    public String token;

    public void readJson(JSONObject json) {
        if (json.has(text(252)) && !json.isNull(text(252))) {
            try {
                this.valid = json.getBoolean(text(252));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(253)) && !json.isNull(text(253))) {
            try {
                this.token = json.getString(text(253));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(26)) && !json.isNull(text(26))) {
            try {
                this.name = json.getString(text(26));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(254)) && !json.isNull(text(254))) {
            try {
                // getJSONObject runs before the new ProfileDetails is assigned, so if the value is
                // not an object, location keeps its earlier value, null on a fresh response.
                JSONObject jObj = json.getJSONObject(text(254));
                this.location = new ProfileDetails();
                this.location.readJson(jObj);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        // Uses the same text(255) key lookup as DetailResponse's timestamp, but reads it here as
        // an int.
        if (json.has(text(255)) && !json.isNull(text(255))) {
            try {
                this.level = json.getInt(text(255));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        // Set even when every key was missing or failed.
        setParsed(true);
    }

    public String getName() {
        return this.name;
    }

    public ProfileDetails getLocation() {
        return this.location;
    }

    /** The name (k26) as the check-in reads it: the host of the icons. */
    public String getHost() {
        return name;
    }

    /** The token as the check-in reads it: the day it signs for. */
    public String getSignDate() {
        return token;
    }

    public String getToken() {
        return this.token;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isValid() {
        return this.valid;
    }
}

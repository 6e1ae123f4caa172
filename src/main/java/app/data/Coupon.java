/*
 * Maps a coupon JSON object to an amount, a code and an expiry, and back again. parseJson sets
 * each field only when its key is present and non-null. toJson always writes amount and expiry but
 * writes code only when it is non-empty, and toString returns that JSON text.
 */
package app.data;

import app.core.api.Logger;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon {
    public int amount;
    public String code;
    public int expiry;

    /** The code as a book's tag list reads it: the tag's name. */
    public String getTagName() {
        return code;
    }

    public void parseJson(JSONObject json) {

        if (json.has(Logger.decode(315)) && !json.isNull(Logger.decode(315))) {
            try {
                int v = json.getInt(Logger.decode(315));
                this.amount = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(316)) && !json.isNull(Logger.decode(316))) {
            try {
                String v = json.getString(Logger.decode(316));
                this.code = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(317)) && !json.isNull(Logger.decode(317))) {
            try {
                int v = json.getInt(Logger.decode(317));
                this.expiry = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

    }

    /**
     * Builds a new object on each call. Each put has its own try, so a failure on one key is
     * logged and the others are still written.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Logger.decode(315), this.amount);
        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }

        // A null or empty code is left out, so parsing this output into a fresh Coupon leaves code
        // null; an empty code does not survive a round trip.
        if (!StringUtils.isEmpty(code)) {
            try {
                json.put(Logger.decode(316), code);
            } catch (JSONException e) {
                Logger.getInstance().logException(e, "");
            }
        }
        try {
            json.put(Logger.decode(317), this.expiry);
        } catch (JSONException e) {
            Logger.getInstance().logException(e, "");
        }
        return json;
    }


    public int getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public int getExpiry() {
        return expiry;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}

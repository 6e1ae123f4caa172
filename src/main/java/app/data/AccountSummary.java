/*
 * Holds an account's name, email, phone and last-seen time, and converts them to and from a
 * JSONObject whose keys all come from Logger.getString. fromJson copies each key that is present
 * and non-null into its field, logs any value that fails to read, and leaves the field unchanged
 * when its key is absent. toJson writes the three strings only when they are non-empty but always
 * writes lastSeen, and toString renders that JSON.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSummary {
    public String name;
    public String email;
    public String phone;
    public long lastSeen;

    /**
     * Fields are updated in place, so calling this on a reused instance keeps old values for
     * absent keys; parse into a new instance to avoid stale values.
     */
    public void fromJson(final JSONObject data) {
        if (data.has(Logger.getString(25)) && !data.isNull(Logger.getString(25))) {
            try {
                name = data.getString(Logger.getString(25));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(16)) && !data.isNull(Logger.getString(16))) {
            try {
                email = data.getString(Logger.getString(16));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(27)) && !data.isNull(Logger.getString(27))) {
            try {
                phone = data.getString(Logger.getString(27));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(325)) && !data.isNull(Logger.getString(325))) {
            try {
                lastSeen = data.getLong(Logger.getString(325));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
    }

    public String getPhone() {
        return phone;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Empty strings are dropped as well as nulls, so a name of "" read by fromJson does not come
     * back out, while lastSeen is written even when it is 0. One try covers every put, so a
     * JSONException stops the remaining keys from being added and the partly filled object is
     * returned.
     */
    public JSONObject toJson() {
        JSONObject value = new JSONObject();
        try {
            if (!org.apache.commons.lang3.StringUtils.isEmpty(getName())) {
                value.put(Logger.getString(25), getName());
            }
            if (!org.apache.commons.lang3.StringUtils.isEmpty(getEmail())) {
                value.put(Logger.getString(16), getEmail());
            }
            if (!org.apache.commons.lang3.StringUtils.isEmpty(getPhone())) {
                value.put(Logger.getString(27), getPhone());
            }
            value.put(Logger.getString(325), getLastSeen());
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return value;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}

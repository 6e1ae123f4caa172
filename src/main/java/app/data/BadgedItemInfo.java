/*
 * Extends ItemInfo with a badge string, read from one more JSON key after the base fields are
 * parsed. The copy constructor copies only the base fields and leaves badge null.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgedItemInfo extends ItemInfo {
    public String badge;

    public BadgedItemInfo() {
        super();
    }

    public BadgedItemInfo(ItemInfo value) {
        super(value);
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String value) {
        badge = value;
    }

    @Override
    public void fromJson(final JSONObject data) {
        // The base parse runs first, and the badge read then touches only its own field.
        super.fromJson(data);
        if (data.has(Logger.getString(24)) && !data.isNull(Logger.getString(24))) {
            try {
                setBadge(data.getString(Logger.getString(24)));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
    }
}

/*
 * Pulls one boolean flag out of a JSON reply and reads four more keys without storing them. Each
 * key is guarded by has and isNull and wrapped in its own try, so a bad value is logged and
 * parsing continues. setSuccess(true) is called at the end in every case.
 */
package app.net.payload.first;

import app.net.BaseResponse;
import app.core.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsResponse extends BaseResponse {

    /**
     * This stays false unless the key Logger.text(310) is present, non-null and readable as a
     * boolean.
     */
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void fromJson(JSONObject root) {

        String keyEnabled = Logger.text(310);
        if (root.has(keyEnabled) && !root.isNull(keyEnabled)) {
            try {
                enabled = root.getBoolean(keyEnabled);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        // The following values are read but not kept
        String keyToken = Logger.text(25);
        if (root.has(keyToken) && !root.isNull(keyToken)) {
            try {
                // Logger.text(25) is the key the body classes write their token under; here its
                // value is discarded.
                root.getString(keyToken);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String ignoredIntKey = Logger.text(28);
        if (root.has(ignoredIntKey) && !root.isNull(ignoredIntKey)) {
            try {
                root.getInt(ignoredIntKey);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String secondIgnoredIntKey = Logger.text(29);
        if (root.has(secondIgnoredIntKey) && !root.isNull(secondIgnoredIntKey)) {
            try {
                root.getInt(secondIgnoredIntKey);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String ignoredLongKey = Logger.text(30);
        if (root.has(ignoredLongKey) && !root.isNull(ignoredLongKey)) {
            try {
                // This key is read with getLong and the two before it with getInt; a value the
                // getter cannot convert only produces a logged error.
                root.getLong(ignoredLongKey);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        setSuccess(true);

    }

}

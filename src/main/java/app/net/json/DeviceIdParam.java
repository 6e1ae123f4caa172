package app.net.json;

import app.http.request.JsonParams;
import app.net.Logger;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'DeviceIdParam' is a simple JSON parameter class for queries with a device identifier variable.
 */
public class DeviceIdParam implements JsonParams {

    // Constructor
    public DeviceIdParam(String theDeviceId) {
        deviceId = theDeviceId;
    }

    @Override
    public void writeTo(JSONObject json) {
        // An empty device id adds nothing to json; the call only logs and returns.
        if (!isValid()) {
            Logger.get().log(Logger.getString(112));
            return;
        }

        // Add device identifier.
        try {
            // A failed put is logged and swallowed, so writeTo never throws.
            json.put(Logger.getString(25), deviceId);
        } catch (JSONException e) {
            Logger.get().logError(e, "");
        }
    }

    @Override
    public void writeToArray(JSONArray json) {
        // not used.
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(deviceId);
    }

    public String deviceId;

    @Override
    public boolean usesArray() {
        return false;
    }
}

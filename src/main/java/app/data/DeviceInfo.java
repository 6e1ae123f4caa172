/*
 * Holds device and app descriptors as strings and ints, populated through fromJson from a JSON
 * object whose keys are looked up by index in Logger.getString. There are no setters and no
 * toJson, though every field is public and can be written directly.
 */
package app.data;

import app.sdk.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public String carrier;
    public String buildId;
    public String osVersion;
    public String locale;
    public String appVersion;
    public int batteryLevel;
    public int sdkLevel;
    public int networkType;
    public int screenDensity;
    public int uptime;

    public DeviceInfo() {
    }

    /**
     * Each key string is fetched once into a local and reused for the has, isNull and get calls. A
     * key that is missing or JSON null leaves its field as it was. On a fresh instance that means
     * null for the strings and 0 for the ints, so a stored 0 cannot be told apart from an absent
     * key. A JSONException on one key is logged and parsing moves on to the next.
     */
    public void fromJson(JSONObject obj) {
        String osKey = Logger.getString(264);
        if (obj.has(osKey) && ! obj.isNull(osKey)) {
            try {
                osVersion = obj.getString(osKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        String densityKey = Logger.getString(265);
        if (obj.has(densityKey) && ! obj.isNull(densityKey)) {
            try {
                // The numeric fields are read with getInt. A value that org.json cannot convert to
                // an int throws JSONException, and screenDensity keeps its old value.
                screenDensity = obj.getInt(densityKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        String localeKey = Logger.getString(266);
        if (obj.has(localeKey) && ! obj.isNull(localeKey)) {
            try {
                locale = obj.getString(localeKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        String batteryKey = Logger.getString(267);
        if (obj.has(batteryKey) && ! obj.isNull(batteryKey)) {
            try {
                batteryLevel = obj.getInt(batteryKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        String carrierKey = Logger.getString(268);
        if (obj.has(carrierKey) && ! obj.isNull(carrierKey)) {
            try {
                carrier = obj.getString(carrierKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        String appVerKey = Logger.getString(269);
        if (obj.has(appVerKey) && ! obj.isNull(appVerKey)) {
            try {
                appVersion = obj.getString(appVerKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        // The build identifier key is taken from index 311, outside the 264 to 271 run used for
        // the neighbouring fields.
        String buildKey = Logger.getString(311);
        if (obj.has(buildKey) && ! obj.isNull(buildKey)) {
            try {
                buildId = obj.getString(buildKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        String sdkKey = Logger.getString(270);
        if (obj.has(sdkKey) && ! obj.isNull(sdkKey)) {
            try {
                sdkLevel = obj.getInt(sdkKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        String ntypeKey = Logger.getString(271);
        if (obj.has(ntypeKey) && ! obj.isNull(ntypeKey)) {
            try {
                networkType = obj.getInt(ntypeKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        // Uptime comes from index 258 and is stored as an int like the other numeric fields, so it
        // also reads as 0 when absent.
        String uptimeKey = Logger.getString(258);
        if (obj.has(uptimeKey) && ! obj.isNull(uptimeKey)) {
            try {
                uptime = obj.getInt(uptimeKey);
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
    }

    public int getUptime() {
        return uptime;
    }

    public int getSdkLevel() {
        return sdkLevel;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getScreenDensity() {
        return screenDensity;
    }

    public String getLocale() {
        return locale;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }
}

/*
 * Groups five strings (token, secret, host, path and scope) and maps them to and from a JSONObject
 * using keys from Logger.getString. fromJson copies each key that is present and non-null and
 * leaves the other fields as they were. toJson writes all five fields back. The class has no
 * setters, so its fields change only through fromJson or direct access to the public fields.
 */
package app.data;

import app.lib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguagePackage {
    public String token;
    public String secret;
    public String host;
    public String path;
    public String scope;

    /**
     * Each key has its own try, so a value that cannot be read as a string is logged and the other
     * keys still load.
     */
    public void fromJson(final JSONObject data) {
        if (data.has(Logger.getString(367)) && !data.isNull(Logger.getString(367))) {
            try {
                token = data.getString(Logger.getString(367));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(368)) && !data.isNull(Logger.getString(368))) {
            try {
                secret = data.getString(Logger.getString(368));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(80)) && !data.isNull(Logger.getString(80))) {
            try {
                host = data.getString(Logger.getString(80));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(81)) && !data.isNull(Logger.getString(81))) {
            try {
                path = data.getString(Logger.getString(81));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
        if (data.has(Logger.getString(82)) && !data.isNull(Logger.getString(82))) {
            try {
                scope = data.getString(Logger.getString(82));
            } catch (JSONException ignored) {
                Logger.getInstance().error(ignored, "");
            }
        }
    }

    /**
     * put is called for every field without a null check. In org.json, put with a null value
     * removes the key instead of storing JSON null, so unset fields are left out of the result,
     * just as in the toJson methods that test for null first.
     */
    public JSONObject toJson() {
        JSONObject value = new JSONObject();
        try {
            value.put(Logger.getString(367), token);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        try {
            value.put(Logger.getString(368), secret);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        try {
            value.put(Logger.getString(80), host);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        try {
            value.put(Logger.getString(81), path);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        try {
            value.put(Logger.getString(82), scope);
        } catch (JSONException ignored) {
            Logger.getInstance().error(ignored, "");
        }
        return value;
    }

    public String getPath() {
        return path;
    }

    public String getScope() {
        return scope;
    }

    public String getHost() {
        return host;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    /**
     * Delegates to toJson, so the string carries exactly the keys toJson writes.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }
}

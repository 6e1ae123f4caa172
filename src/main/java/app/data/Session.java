/*
 * Holds an identifier, a user id, a device token, two int counters, an active flag and a nested
 * Targeting profile. The values come from JSON through fromJson or are set directly through the
 * setters, and there is no conversion back to JSON. Keys come from Logger.getString indexes, and
 * the profile is parsed by Targeting.fromJson.
 */
package app.data;

import app.sdk.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    public String sessionId;
    public int retryCount;
    public int timeout;
    public Targeting profile;
    public String userId;
    public String deviceToken;
    public boolean active;

    public Session() {
    }

    /**
     * A field is read only when its key is present and not JSON null, otherwise it keeps its
     * current value. A value set earlier through a setter therefore survives a fromJson whose JSON
     * omits that key. A JSONException on one key is logged and the remaining keys are still read.
     */
    public void fromJson(JSONObject obj) {
        if (obj.has(Logger.getString(168)) && ! obj.isNull(Logger.getString(168))) {
            try {
                sessionId = obj.getString(Logger.getString(168));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(92)) && ! obj.isNull(Logger.getString(92))) {
            try {
                userId = obj.getString(Logger.getString(92));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(88)) && ! obj.isNull(Logger.getString(88))) {
            try {
                // The Targeting is built in a local and assigned only after its fromJson returns.
                // If anything in this block throws JSONException, an existing profile is kept
                // rather than replaced.
                JSONObject o = obj.getJSONObject(Logger.getString(88));
                Targeting profile = new Targeting();
                profile.fromJson(o);
                this.profile = profile;
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(97)) && ! obj.isNull(Logger.getString(97))) {
            try {
                deviceToken = obj.getString(Logger.getString(97));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(95)) && ! obj.isNull(Logger.getString(95))) {
            try {
                // active is read with getBoolean. A value org.json cannot read as a boolean
                // throws, and active keeps its previous value.
                active = obj.getBoolean(Logger.getString(95));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(169)) && ! obj.isNull(Logger.getString(169))) {
            try {
                retryCount = obj.getInt(Logger.getString(169));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }

        if (obj.has(Logger.getString(94)) && ! obj.isNull(Logger.getString(94))) {
            try {
                timeout = obj.getInt(Logger.getString(94));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public Targeting getProfile() {
        return profile;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public boolean isActive() {
        return active;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Stores the given reference as it is. Passing null clears the profile, and later changes to
     * the passed object are visible through getProfile.
     */
    public void setProfile(Targeting profile) {
        this.profile = profile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}

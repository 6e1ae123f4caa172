/*
 * Holds three token strings and fills them from a JSON object whose keys come from
 * Logger.getString indexes 229 to 231. There is no conversion back to JSON; callers can also write
 * the values directly through the setters or the public fields.
 */
package app.data;

import app.sdk.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTokens {
    public String idToken;
    public String accessToken;
    public String refreshToken;

    public AuthTokens() {
    }

    /**
     * A token is read only when its key is present and not JSON null, so an absent key keeps the
     * previous token. A failing lookup is logged and the other tokens are still read.
     */
    public void fromJson(JSONObject obj) {
        if (obj.has(Logger.getString(229)) && ! obj.isNull(Logger.getString(229))) {
            try {
                idToken = obj.getString(Logger.getString(229));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(230)) && ! obj.isNull(Logger.getString(230))) {
            try {
                accessToken = obj.getString(Logger.getString(230));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
        if (obj.has(Logger.getString(231)) && ! obj.isNull(Logger.getString(231))) {
            try {
                refreshToken = obj.getString(Logger.getString(231));
            } catch (JSONException exp) {
                Logger.getInstance().logError(exp, "");
            }
        }
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}

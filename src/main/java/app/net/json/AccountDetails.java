package app.net.json;

import app.net.BaseResponse;
import app.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'AccountDetails' contains additional account details information.
 */
public class AccountDetails extends BaseResponse {

    // Account nickname.
    public String nickname;
    // Account avatar URL.
    public String avatarUrl;
    // Account bio.
    public String bio;

    /**
     * Default constructor.
     */
    public AccountDetails() {
    }

    /**
     * Updates account details data using given JSON response from Server.
     *
     * @param json JSON object.
     */
    public void parseJson(JSONObject json) {
        // Each field is read on its own. A missing or null key leaves that field as it was, and a
        // failed read only logs, so later fields are still parsed. setParsed(true) runs even if no
        // field was found, so parsed does not mean any value was set.
        String l;

        // nickname
        l = Logger.getString(334);
        if (json.has(l) && !json.isNull(l)) {
            try {
                nickname = json.getString(l);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // avatarUrl
        l = Logger.getString(335);
        if (json.has(l) && !json.isNull(l)) {
            try {
                avatarUrl = json.getString(l);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // bio
        l = Logger.getString(336);
        if (json.has(l) && !json.isNull(l)) {
            try {
                bio = json.getString(l);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // Parsing is done.
        setParsed(true);
    }

    /**
     * Returns 'bio' field.
     *
     * @return 'bio' field.
     */
    public String getBio() {
        return bio;
    }

    /**
     * Returns 'avatarUrl' field.
     *
     * @return 'avatarUrl' field.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns 'nickname' field.
     *
     * @return 'nickname' field.
     */
    public String getNickname() {
        return nickname;
    }
}

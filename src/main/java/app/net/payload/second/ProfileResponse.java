/*
 * Builds a new MediaInfo from the whole reply object on every fromJson call and marks the response
 * successful.
 */
package app.net.payload.second;

import app.net.BaseResponse;
import app.data.MediaInfo;

import org.json.JSONObject;

public class ProfileResponse extends BaseResponse {

    public MediaInfo profile;

    public void fromJson(JSONObject root) {
        profile = new MediaInfo();
        profile.fromJson(root);
        setSuccess(true);
    }

    public MediaInfo getProfile() {
        return profile;
    }

}

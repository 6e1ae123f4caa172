/*
 * Request that turns its response body into a ProfileInfo through ProfileInfo.parse.
 */
package h.l.a.profiles;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.Logger;
import app.net.request.Request;
import app.net.request.RequestParams;

public class ProfileParser extends Request<ProfileInfo> {
    public ProfileParser(RequestParams callback) {
        super(41, callback, true);
    }

    @Override
    public ProfileInfo parseResponse(String response) {
        ProfileInfo profileInfo = new ProfileInfo();
        // On text that is not a JSON object the error is logged, and a ProfileInfo with rank 0 and
        // null strings is returned.
        try {
            profileInfo.parse(new JSONObject(response));
        } catch (JSONException ex) {
            Logger.getInstance().error(ex, "");
        }
        return profileInfo;
    }
}

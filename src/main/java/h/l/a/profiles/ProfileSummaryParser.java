/*
 * Request that parses its body into a ProfileDetail the same way ProfileDetailParser does; the two
 * differ only in the number given to the Request constructor, 30 here.
 */
package h.l.a.profiles;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.Logger;
import app.net.request.Request;
import app.net.request.RequestParams;

public class ProfileSummaryParser extends Request<ProfileDetail> {
    public ProfileSummaryParser(RequestParams callback) {
        super(30, callback, true);
    }

    @Override
    public ProfileDetail parseResponse(String response) {
        ProfileDetail detail = new ProfileDetail();
        // A body that is not a JSON object leaves the returned detail with a null location.
        try {
            detail.parse(new JSONObject(response));
        } catch (JSONException ex) {
            Logger.getInstance().error(ex, "");
        }
        return detail;
    }
}

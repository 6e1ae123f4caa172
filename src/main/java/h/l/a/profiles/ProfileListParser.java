/*
 * Request that reads its response body as a JSON array and returns it as a ProfileList.
 */
package h.l.a.profiles;

import org.json.JSONArray;
import org.json.JSONException;

import app.core.api.Logger;
import app.net.request.Request;
import app.net.request.RequestParams;

public class ProfileListParser extends Request<ProfileList> {
    public ProfileListParser(RequestParams callback) {
        super(31, callback, true);
        // Set alongside parseResponse, which builds a JSONArray rather than a JSONObject from the
        // body.
        setArrayResponse(true);
    }

    @Override
    public ProfileList parseResponse(String response) {
        ProfileList profileList = new ProfileList();
        try {
            // Text that is not a JSON array is logged, and a ProfileList with a null friends list
            // is returned.
            profileList.parse(new JSONArray(response));
        } catch (JSONException ex) {
            Logger.getInstance().error(ex, "");
        }
        return profileList;
    }
}

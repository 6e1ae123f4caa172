/*
 * Fills a list of Friend entries from a JSON array, one per element, for ProfileListParser.
 */
package h.l.a.profiles;

import app.net.BaseResponse;
import app.core.api.Logger;
import app.data.Friend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileList extends BaseResponse {

    public List<Friend> friends;

    public void parse(JSONArray jsonArray) {
        // Reusing and clearing the list makes a second parse on the same object replace the old
        // entries instead of appending; an empty array leaves an empty, non-null list.
        if (this.friends == null) {
            this.friends = new ArrayList<>();
        } else {
            this.friends.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // The try sits inside the loop, so an element that is not an object is logged and
            // skipped while later elements still load.
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                Friend friend = new Friend();
                friend.fromJson(obj);
                this.friends.add(friend);
            } catch (JSONException ex) {
                Logger.getInstance().error(ex, "");
            }
        }
        setLoaded(true);
    }

    public List<Friend> getFriends() {
        return this.friends;
    }

}

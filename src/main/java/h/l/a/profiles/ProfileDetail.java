/*
 * Holds one Location read from the whole response object, with no key lookup of its own.
 */
package h.l.a.profiles;

import app.net.BaseResponse;
import app.data.Location;

import org.json.JSONObject;

public class ProfileDetail extends BaseResponse {

    public Location loc;

    public void parse(JSONObject jsonObject) {
        // A new Location replaces any earlier one on each call, and setLoaded(true) is reached
        // only if fromJson returns.
        this.loc = new Location();
        this.loc.fromJson(jsonObject);

        setLoaded(true);

    }

    public Location getLocation() {
        return loc;
    }

}

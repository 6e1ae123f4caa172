package app.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tab of subscription products (answer of request 121): its type and its groups. Its own keys
 * are plain names (tools/WIRE.md); the groups read themselves.
 */
public class ApiLoginItem {
    public int type;
    public List<AdGroup> groups;

    public int getType() {
        return type;
    }

    public List<AdGroup> getGroups() {
        return groups;
    }

    public void readJson(JSONObject json) {
        type = json.optInt("type");
        JSONArray array = json.optJSONArray("groups");
        if (array != null) {
            groups = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                AdGroup group = new AdGroup();
                group.readJson(array.optJSONObject(i));
                groups.add(group);
            }
        }
    }
}

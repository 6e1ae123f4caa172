package app.data;

import org.json.JSONObject;

/**
 * A reward as the task answers describe it (in billing.AccountInfo and DetailedResponse): its
 * name, icon path under the host, type and count. Keys are plain names (tools/WIRE.md).
 */
public class ProfileDetails {
    public String name;
    public String iconPath;
    public int type;
    public int count;

    /** The name, type and count under the names the task detail reads them. */
    public String getTitle() {
        return name;
    }

    public int getRewardType() {
        return type;
    }

    public int getRewardAmount() {
        return count;
    }

    public void readJson(JSONObject json) {
        name = json.optString("name", null);
        iconPath = json.optString("iconPath", null);
        type = json.optInt("type");
        count = json.optInt("count");
    }
}

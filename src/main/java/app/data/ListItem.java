package app.data;

import org.json.JSONObject;

/** One invited friend and the reward for it (answer of request 165); keys are plain names (tools/WIRE.md). */
public class ListItem {
    public String userName;
    public String avatarUrl;
    public long rewardAmount;
    public long inviteTime;

    public void parseJson(JSONObject json) {
        userName = json.optString("userName", null);
        avatarUrl = json.optString("avatarUrl", null);
        rewardAmount = json.optLong("rewardAmount");
        inviteTime = json.optLong("inviteTime");
    }
}

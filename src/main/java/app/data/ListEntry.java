package app.data;

import org.json.JSONObject;

/**
 * One video of a list page (answers of requests 113 and 114). Its own keys are plain names
 * (tools/WIRE.md); the cover reads itself.
 */
public class ListEntry {
    public String contentId;
    public String name;
    public String viewCountText;
    public int chapter;
    public long timeSeconds;
    public boolean only4Vip;
    public Targeting cover;

    public void readJson(JSONObject json) {
        contentId = json.optString("contentId", null);
        name = json.optString("name", null);
        viewCountText = json.optString("viewCountText", null);
        chapter = json.optInt("chapter");
        timeSeconds = json.optLong("timeSeconds");
        only4Vip = json.optBoolean("only4Vip");
        JSONObject obj = json.optJSONObject("cover");
        if (obj != null) {
            cover = new Targeting();
            cover.fromJson(obj);
        }
    }
}

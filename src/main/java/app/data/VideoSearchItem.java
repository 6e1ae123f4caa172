package app.data;

import org.json.JSONObject;

/**
 * One video found by a search (answer of request 166, the tickets of a Campaign). Its own keys are
 * plain names (tools/WIRE.md); attribution (cover path) and targeting (cover size) read themselves.
 */
public class VideoSearchItem {
    public String contentId;
    public String name;
    public String chapter;
    public long timeSeconds;
    public int viewCount;
    public boolean only4Vip;
    public Attribution attribution;
    public Targeting targeting;

    public void fromJson(JSONObject json) {
        contentId = json.optString("contentId", null);
        name = json.optString("name", null);
        chapter = json.optString("chapter", null);
        timeSeconds = json.optLong("timeSeconds");
        viewCount = json.optInt("viewCount");
        only4Vip = json.optBoolean("only4Vip");
        JSONObject obj = json.optJSONObject("attribution");
        if (obj != null) {
            attribution = new Attribution();
            attribution.fromJson(obj);
        }
        obj = json.optJSONObject("targeting");
        if (obj != null) {
            targeting = new Targeting();
            targeting.fromJson(obj);
        }
    }
}

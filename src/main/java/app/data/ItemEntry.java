package app.data;

import org.json.JSONObject;

/**
 * One chapter of a book's catalog (answer of request 111). Its own keys are plain names
 * (tools/WIRE.md); the pictures and the price read themselves. type 0/1 free, else paid.
 */
public class ItemEntry {
    public String episodeId;
    public String title;
    public int type;
    public boolean isPurchased;
    public boolean unlockedByCoupons;
    public long invalidTime;
    public Targeting attribution;
    public Targeting iconAttribution;
    public ExtraInfo extraInfo;

    public void parseJson(JSONObject json) {
        episodeId = json.optString("episodeId", null);
        title = json.optString("title", null);
        type = json.optInt("type");
        isPurchased = json.optBoolean("purchased");
        unlockedByCoupons = json.optBoolean("unlockedByCoupons");
        invalidTime = json.optLong("invalidTime");
        JSONObject obj = json.optJSONObject("attribution");
        if (obj != null) {
            attribution = new Targeting();
            attribution.fromJson(obj);
        }
        obj = json.optJSONObject("iconAttribution");
        if (obj != null) {
            iconAttribution = new Targeting();
            iconAttribution.fromJson(obj);
        }
        obj = json.optJSONObject("extraInfo");
        if (obj != null) {
            extraInfo = new ExtraInfo();
            extraInfo.fromJson(obj);
        }
    }
}

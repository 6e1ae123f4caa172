package app.data;

import org.json.JSONObject;

/**
 * What every favourite entry carries (answer of request 129, inside feed.model.ListResponse): its
 * own keys are plain names (tools/WIRE.md); the thumbnail reads itself.
 */
public class BaseItem {
    public String favorId;
    public String title;
    public Targeting thumbnail;
    public String totalBrowse;
    public long time;
    public String comicId;
    public String galleryId;
    public String videoId;
    public int index;

    public void parseJson(JSONObject json) {
        favorId = json.optString("favorId", null);
        title = json.optString("title", null);
        totalBrowse = json.optString("totalBrowse", null);
        time = json.optLong("time");
        comicId = json.optString("comicId", null);
        galleryId = json.optString("galleryId", null);
        videoId = json.optString("videoId", null);
        index = json.optInt("index");
        JSONObject obj = json.optJSONObject("thumbnail");
        if (obj != null) {
            thumbnail = new Targeting();
            thumbnail.fromJson(obj);
        }
    }
}

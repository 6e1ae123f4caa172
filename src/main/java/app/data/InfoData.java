package app.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A book's detail (answer of request 110). Its own keys are plain names (tools/WIRE.md); the
 * nested objects read themselves with their own keys.
 */
public class InfoData {
    public String host;
    public boolean isFavorite;
    public boolean isTranslated;
    public List<Coupon> tagList;
    public History historyInfo;
    public Targeting attribution;
    public Attribution sourceAttribution;
    public AuthTokens authTokens;
    public TimedRecord timedRecord;
    public List<LanguagePackage> sessions;
    public String bookName;
    public String authorName;
    public int region;
    public int orientation;
    public String bookDes;
    public int episodeCount;
    public int updateStatus;
    public int viewCount;
    public int transStatus;
    public int displayType;
    public boolean showMargin;
    public boolean isOnlyForVip;
    public boolean hasPurchaseTotal;

    /** Where the reader stopped in this book. */
    public static class History {
        public String chapterId;
        public long time;
    }

    public void parseJson(JSONObject json) {
        host = json.optString("host", null);
        bookName = json.optString("title", null);
        authorName = json.optString("subtitle", null);
        region = json.optInt("region");
        orientation = json.optInt("orientation");
        bookDes = json.optString("desc", null);
        episodeCount = json.optInt("chapter");
        updateStatus = json.optInt("updateStatus");
        viewCount = json.optInt("views");
        transStatus = json.optInt("transStatus");
        displayType = json.optInt("displayType");
        showMargin = json.optBoolean("showMargin");
        isOnlyForVip = json.optBoolean("only4Vip");
        hasPurchaseTotal = json.optBoolean("hasPurchaseTotal");
        isFavorite = json.optBoolean("favorite");
        isTranslated = json.optBoolean("translated");
        JSONArray tags = json.optJSONArray("tags");
        if (tags != null) {
            tagList = new ArrayList<>();
            for (int i = 0; i < tags.length(); i++) {
                Coupon tag = new Coupon();
                tag.parseJson(tags.optJSONObject(i));
                tagList.add(tag);
            }
        }
        JSONObject history = json.optJSONObject("history");
        if (history != null) {
            historyInfo = new History();
            historyInfo.chapterId = history.optString("chapterId", null);
            historyInfo.time = history.optLong("time");
        }
        JSONObject obj = json.optJSONObject("attribution");
        if (obj != null) {
            attribution = new Targeting();
            attribution.fromJson(obj);
        }
        obj = json.optJSONObject("sourceAttribution");
        if (obj != null) {
            sourceAttribution = new Attribution();
            sourceAttribution.fromJson(obj);
        }
        obj = json.optJSONObject("authTokens");
        if (obj != null) {
            authTokens = new AuthTokens();
            authTokens.fromJson(obj);
        }
        obj = json.optJSONObject("timedRecord");
        if (obj != null) {
            timedRecord = new TimedRecord();
            timedRecord.fromJson(obj);
        }
        JSONArray langs = json.optJSONArray("sessions");
        if (langs != null) {
            sessions = new ArrayList<>();
            for (int i = 0; i < langs.length(); i++) {
                LanguagePackage session = new LanguagePackage();
                session.fromJson(langs.optJSONObject(i));
                sessions.add(session);
            }
        }
    }
}

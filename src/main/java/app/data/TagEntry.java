package app.data;

import org.json.JSONObject;

/**
 * One banner of the manga categories and the gallery columns (answer of request 108). Its keys are
 * plain names (tools/WIRE.md). The manga and gallery code read the same values under two sets of
 * names (bannerId/id, picture/image, viewType/actionType, recommend/badge); both are here.
 */
public class TagEntry {
    public String id;
    public int index;
    public int order;
    public String title;
    public String link;
    public int actionType;
    public String googleAppStoreContent;
    public String background;
    public String textColor;
    public Picture image;
    public Badge badge;

    /** The banner's picture: its path under the host and its size range. */
    public static class Picture {
        public String url;
        public int minValue;
        public int maxValue;

        public String getPath() {
            return url;
        }
    }

    /** What the banner recommends: a type and an id. */
    public static class Badge {
        public int index;
        public String label;

        public int getType() {
            return index;
        }

        public String getUrl() {
            return label;
        }
    }

    public String getBannerId() {
        return id;
    }

    public Picture getPicture() {
        return image;
    }

    public int getViewType() {
        return actionType;
    }

    public Badge getRecommend() {
        return badge;
    }

    public int getOrder() {
        return order;
    }

    public void parseJson(JSONObject json) {
        id = json.optString("id", null);
        index = json.optInt("index");
        order = json.optInt("order");
        title = json.optString("title", null);
        link = json.optString("link", null);
        actionType = json.optInt("actionType");
        googleAppStoreContent = json.optString("googleAppStoreContent", null);
        background = json.optString("background", null);
        textColor = json.optString("textColor", null);
        JSONObject obj = json.optJSONObject("image");
        if (obj != null) {
            image = new Picture();
            image.url = obj.optString("url", null);
            image.minValue = obj.optInt("minValue");
            image.maxValue = obj.optInt("maxValue");
        }
        obj = json.optJSONObject("badge");
        if (obj != null) {
            badge = new Badge();
            badge.index = obj.optInt("index");
            badge.label = obj.optString("label", null);
        }
    }
}

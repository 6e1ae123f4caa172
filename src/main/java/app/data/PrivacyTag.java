package app.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The masked areas of one page image of a chapter (answer of request 112, its tags). Keys are
 * plain names (tools/WIRE.md).
 */
public class PrivacyTag {
    public String fileName;
    public List<PrivacyMaskItemResponse> maskItems;

    /** One masked rectangle of the image. */
    public static class PrivacyMaskItemResponse {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public void fromJson(JSONObject json) {
        fileName = json.optString("fileName", null);
        JSONArray array = json.optJSONArray("maskItems");
        if (array != null) {
            maskItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                PrivacyMaskItemResponse item = new PrivacyMaskItemResponse();
                item.x = obj.optInt("x");
                item.y = obj.optInt("y");
                item.width = obj.optInt("width");
                item.height = obj.optInt("height");
                maskItems.add(item);
            }
        }
    }
}

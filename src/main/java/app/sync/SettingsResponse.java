package app.sync;

import app.data.Targeting;
import app.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of the user's video purchases (answer of request 179): the cover host in label, enabled =
 * more pages. Its own keys are plain names (tools/WIRE.md); each cover reads itself.
 */
public class SettingsResponse extends BaseResponse {
    public String label;
    public boolean enabled;
    public List<Item> items;

    /** One bought video. */
    public static class Item {
        public String videoId;
        public String note;
        public Targeting details;
        public int count;

        public String getVideoId() {
            return videoId;
        }

        public String getNote() {
            return note;
        }

        public Targeting getDetails() {
            return details;
        }

        public int getCount() {
            return count;
        }
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<Item> getItems() {
        return items;
    }

    public void readJson(JSONObject json) {
        label = json.optString("label", null);
        enabled = json.optBoolean("enabled");
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                Item item = new Item();
                item.videoId = obj.optString("videoId", null);
                item.note = obj.optString("note", null);
                item.count = obj.optInt("count");
                JSONObject cover = obj.optJSONObject("details");
                if (cover != null) {
                    item.details = new Targeting();
                    item.details.fromJson(cover);
                }
                items.add(item);
            }
        }
        setParsed(true);
    }
}

/*
 * Builds a list of ItemRecord objects from a JSON array, one per element, and replaces any items
 * left from an earlier fill.
 */
package app.feed.model;

import app.net.BaseResponse;
import app.client.core.Logger;
import app.data.ItemRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListResponse extends BaseResponse {
  public List<ItemRecord> items;

  public void fillFromJson(JSONArray buf) {
    if (items == null) {
      items = new ArrayList<>();
    } else {
      items.clear();
    }

    // Each element has its own try, so a non-object element is logged and skipped while later
    // elements are still read. For example, the array [obj, 5, obj] yields two items.
    for (int i = 0; i < buf.length(); i++) {
      try {
        JSONObject json = buf.getJSONObject(i);
        ItemRecord itemRecord = new ItemRecord();
        itemRecord.fromJson(json);
        items.add(itemRecord);
      } catch (JSONException ex) {
        Logger.getInstance().error(ex, "");
      }
    }

    this.notifyLoaded(true);
  }

  public List<ItemRecord> getItems() {
    return items;
  }
}

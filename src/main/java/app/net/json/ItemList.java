package app.net.json;

import app.net.BaseResponse;
import app.net.Logger;
import app.data.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'ItemList' contains a list of items.
 */
public class ItemList extends BaseResponse {

    // List of items.
    public List<ListItem> items;

    /**
     * Default constructor.
     */
    public ItemList() {
    }

    /**
     * Updates item list using given JSON response from Server.
     *
     * @param json JSON list.
     */
    public void parseJson(JSONArray json) {
        // Create items list.
        items = new ArrayList<>();
        // A new list replaces any earlier one. A bad element is logged and skipped while the loop
        // goes on: 3 elements with the second not an object give 2 items. An empty array gives an
        // empty, non-null list.
        for (int i = 0; i < json.length(); i++) {
            try {
                final JSONObject data = json.getJSONObject(i);
                final ListItem item = new ListItem();
                item.parseJson(data);
                items.add(item);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // Parsing is done.
        setParsed(true);
    }

    /**
     * Returns 'items' list.
     *
     * @return 'items' list.
     */
    public List<ListItem> getItems() {
        return items;
    }
}

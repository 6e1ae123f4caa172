/*
 * Reads a title and an array of Item objects from a JSON reply, and each Item fills itself through
 * readJson; the getters expose both afterwards.
 */
package app.net.payload.first;

import app.net.BaseResponse;
import app.core.net.Logger;
import app.core.net.data.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListResponse extends BaseResponse {

    public String title;
    public List<Item> items;

    public void fromJson(JSONObject root) {

        String keyTitle = Logger.text(26);
        // title stays null when the key is missing or null.
        if (root.has(keyTitle) && !root.isNull(keyTitle)) {
            try {
                title = root.getString(keyTitle);
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        String keyItems = Logger.text(300);
        if (root.has(keyItems) && !root.isNull(keyItems)) {
            try {

                JSONArray array = root.getJSONArray(keyItems);

                // A fresh list is made on each call, so earlier items are discarded rather than
                // appended to.
                items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {

                    Item item = new Item();
                    // If an element is not a JSON object, getJSONObject throws and the loop stops,
                    // leaving the items already added in the list.
                    item.readJson(array.getJSONObject(i));

                    items.add(item);

                }

            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        setSuccess(true);

    }

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }

}

/*
 * Holds a parsed detail response: a string from key 26 and a list of ItemEntry objects from key
 * 148. parseJson fills both and then marks the response loaded; getHost and getCatalogList return
 * the same fields as getTitle and getItems.
 */
package app.account.model;

import app.net.BaseResponse;
import app.core.api.Logger;
import app.data.ItemEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponse extends BaseResponse {

    public String title;
    public List<ItemEntry> items;

    public List<ItemEntry> getItems() {
        return items;
    }

    /** The items as the book's catalog reads them. */
    public List<ItemEntry> getCatalogList() {
        return items;
    }

    /** The image host (key 26), as the book's catalog reads it. */
    public String getHost() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void parseJson(JSONObject json) {

        // An absent or null key 26 leaves title as it was, and a value that getString rejects is
        // logged and also leaves it unchanged.
        if (json.has(Logger.decode(26))&& !json.isNull(Logger.decode(26))) {
            try {
                String v = json.getString(Logger.decode(26));
                this.title = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(148))&& !json.isNull(Logger.decode(148))) {
            try {
                // An existing list is cleared and refilled in place, so a list handed to setItems
                // is emptied; if an element fails to parse, the entries added before it remain.
                if (this.items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }
                JSONArray arr = json.getJSONArray(Logger.decode(148));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject itemJson = arr.getJSONObject(i);
                    ItemEntry newItem = new ItemEntry();
                    newItem.parseJson(itemJson);
                    items.add(newItem);
                }
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        // Set even when neither key was present.
        boolean loaded = true;
        setLoaded(loaded);
    }

    /**
     * Stores the caller's list itself, so the next parseJson with key 148 clears and refills that
     * same object, which must support clear and add.
     */
    public void setItems(List<ItemEntry> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

/*
 * Reads a title and an array of Placement objects from a JSON reply, sorts the placements by their
 * index and marks the response successful. The setters let callers replace either value
 * afterwards.
 */
package app.net.payload.second;

import app.net.BaseResponse;
import app.core.net.Logger;
import app.data.Placement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupResponse extends BaseResponse {

    public String title;
    public List<Placement> items;

    public void fromJson(JSONObject root) {

        if (root.has(Logger.text(26)) && !root.isNull(Logger.text(26))) {
            try {
                title = root.getString(Logger.text(26));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        if (root.has(Logger.text(195)) && !root.isNull(Logger.text(195))) {

            try {

                // An existing list is cleared and reused, so parsing again replaces its contents.
                if (null == items) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }

                JSONArray array = root.getJSONArray(Logger.text(195));
                final int length = array.length();

                for (int i = 0; i < length; i++) {

                    final Placement placement = new Placement();
                    // Each element fills a new Placement through readJson; a non-object element
                    // ends the loop, and the placements added before it are kept.
                    placement.readJson(array.getJSONObject(i));

                    items.add(placement);

                }

            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }

        }

        try {
            // Integer.compare orders by getIndex in ascending order without the overflow a
            // subtraction could hit. Collections.sort is stable, so equal indexes keep their array
            // order; for example, indexes 3, 1, 2 become 1, 2, 3. If items is null, the exception
            // is logged and success is still set.
            Collections.sort(items, (p1, p2) -> Integer.compare(p1.getIndex(), p2.getIndex()));
        } catch (Exception e) {
            Logger.getInstance().error(e, "");
        }

        setSuccess(true);

    }

    public String getTitle() {
        return title;
    }

    public List<Placement> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<Placement> items) {
        this.items = items;
    }

}

/*
 * Reads a title and an array of Campaign objects from a JSON reply, sorts the campaigns by index
 * and marks the response successful. fromJson never touches the header, which is set only through
 * setHeader. The setters let callers replace any of the three values.
 */
package app.net.payload.second;

import app.net.BaseResponse;
import app.core.net.Logger;
import app.data.Campaign;
import app.data.Placement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionResponse extends BaseResponse {

    public String title;
    public Placement header;
    public List<Campaign> entries;

    public void fromJson(JSONObject root) {

        if (root.has(Logger.text(26)) && !root.isNull(Logger.text(26))) {
            try {
                title = root.getString(Logger.text(26));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        // A value under this key replaces the title read above
        if (root.has(Logger.text(363)) && !root.isNull(Logger.text(363))) {
            try {
                title = root.getString(Logger.text(363));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }

        if (root.has(Logger.text(364)) && !root.isNull(Logger.text(364))) {

            try {

                // An existing list is cleared and reused; if the key is absent, entries keeps what
                // it held before.
                if (null == entries) {
                    entries = new ArrayList<>();
                } else {
                    entries.clear();
                }

                JSONArray array = root.getJSONArray(Logger.text(364));
                final int length = array.length();

                for (int i = 0; i < length; i++) {

                    final Campaign campaign = new Campaign();
                    // Each element fills a new Campaign through readJson; a non-object element
                    // throws and stops the loop, and the entries added before it are kept.
                    campaign.readJson(array.getJSONObject(i));

                    entries.add(campaign);

                }

            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }

        }

        try {
            // Sorts in ascending order by getIndex, and the sort is stable for equal indexes;
            // Integer.compare avoids subtraction overflow. For example, indexes 2, 0, 2 become 0,
            // 2, 2, with the two 2s in array order. A null entries list makes the sort throw,
            // which is logged before success is set.
            Collections.sort(entries, (campaign1, campaign2) -> Integer.compare(campaign1.getIndex(), campaign2.getIndex()));
        } catch (Exception e) {
            Logger.getInstance().error(e, "");
        }

        setSuccess(true);

    }

    public Placement getHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public List<Campaign> getEntries() {
        return entries;
    }

    public void setHeader(Placement header) {
        this.header = header;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEntries(List<Campaign> entries) {
        this.entries = entries;
    }

}

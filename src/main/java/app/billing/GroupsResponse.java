/*
 * Parses a success flag and a list of Flags records for ResponseParser56; each record is built by
 * Flags.parseJson from one array element. Keys are read one at a time, and a failure in one is
 * logged without stopping the other key or the final setParsed call.
 */
package app.billing;

import app.net.BaseResponse;
import app.Logger;
import app.data.Flags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class GroupsResponse extends BaseResponse {
    public boolean ok;
    public List<Flags> groups;

    public List<Flags> getGroups() {
        return this.groups;
    }

    public boolean isOk() {
        return ok;
    }

    public void readJson(JSONObject json) {
        if (json.has(text(308)) && !json.isNull(text(308))) {
            try {
                this.ok = json.getBoolean(text(308));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(309)) && !json.isNull(text(309))) {
            try {
                JSONArray jArr = json.getJSONArray(text(309));
                // The list is created before the first element is read, so an empty array yields
                // an empty list, while a missing key leaves groups null. A non-object at index 2
                // stops the loop with two groups kept.
                this.groups = new ArrayList();
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jo = jArr.getJSONObject(i);
                    Flags group = new Flags();
                    group.parseJson(jo);
                    this.groups.add(group);
                }
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        setParsed(true);
    }
}

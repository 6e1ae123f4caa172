/*
 * Reads a title and a list of Playlist sections from one JSON object for ResponseParser45, filling
 * each section through Playlist.parseJson. A third key is read as a string only so that a failure
 * gets logged. Missing or null keys leave title and sections null.
 */
package app.billing;

import app.net.BaseResponse;
import app.Logger;
import app.data.Playlist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.Logger.text;

public class SectionsResponse extends BaseResponse {
    public List<Playlist> sections;
    public String title;

    public String getTitle() {
        return this.title;
    }

    public List<Playlist> getSections() {
        return sections;
    }

    public void readJson(JSONObject json) {
        if (json.has(text(26)) && !json.isNull(text(26))) {
            try {
                this.title = json.getString(text(26));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(275)) && !json.isNull(text(275))) {
            try {
                // read but not kept
                json.getString(text(275));
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        if (json.has(text(276)) && !json.isNull(text(276))) {
            try {
                JSONArray rows = json.getJSONArray(text(276));
                // The list is replaced on each readJson call. A non-object element stops the loop
                // and keeps the sections already added.
                this.sections = new ArrayList();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject jo = rows.getJSONObject(i);
                    Playlist section = new Playlist();
                    section.parseJson(jo);
                    this.sections.add(section);
                }
            } catch (JSONException e) {
                Logger.getInstance().error(e, "");
            }
        }
        // Set even when all three keys were missing.
        setParsed(true);
    }
}

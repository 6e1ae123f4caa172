/*
 * Extends BaseItem with a title from key 199 and a length from key 93, keeping any field whose key
 * is absent, null or unreadable.
 */
package app.data;

import app.core.api.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoItem extends BaseItem {

    public String title;
    public int length;

    /**
     * Unlike EventItem and ImageItem, this override does not call super.parseJson, so only the two
     * keys below are read from json.
     */
    @Override
    public void parseJson(JSONObject json) {

        if (json.has(Logger.decode(199)) && !json.isNull(Logger.decode(199))) {
            try {
                String v = json.getString(Logger.decode(199));
                this.title = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        if (json.has(Logger.decode(93)) && !json.isNull(Logger.decode(93))) {
            try {
                int v = json.getInt(Logger.decode(93));
                this.length = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

    }


    public int getLength() {
        return length;
    }

    public String getTitle() {
        return title;
    }



    /**
     * The setters overwrite parsed values; a later parseJson overwrites them again only for the
     * keys present in its input.
     */
    public void setLength(int length) {
        this.length = length;
    }



    public void setTitle(String title) {
        this.title = title;
    }
}

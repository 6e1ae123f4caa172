/*
 * Extends BaseItem with a caption and a duration. parseJson runs BaseItem's parsing first, then
 * reads keys 168 and 169, keeping any field whose key is absent, null or unreadable. The setters
 * let callers replace either value after parsing.
 */
package app.data;

import app.core.api.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageItem extends BaseItem {

    public String caption;
    public int duration;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);

        if (json.has(Logger.decode(168)) && !json.isNull(Logger.decode(168))) {
            try {
                String v = json.getString(Logger.decode(168));
                this.caption = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        // duration is taken as an int with no unit or range check, so 0 or a negative value is
        // stored as given.
        if (json.has(Logger.decode(169)) && !json.isNull(Logger.decode(169))) {
            try {
                int v = json.getInt(Logger.decode(169));
                this.duration = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

    }


    public String getCaption() {
        return caption;
    }


    public int getDuration() {
        return duration;
    }


    public void setCaption(String caption) {
        this.caption = caption;
    }



    public void setDuration(int duration) {
        this.duration = duration;
    }
}

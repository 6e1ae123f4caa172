/*
 * Extends BaseItem with a label and a timestamp. parseJson lets BaseItem read its part of the
 * object first, then reads keys 157 and 158, keeping any field whose key is absent, null or
 * unreadable.
 */
package app.data;

import app.core.api.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventItem extends BaseItem {
    public String label;
    public long timestamp;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);

        if (json.has(Logger.decode(157)) && !json.isNull(Logger.decode(157))) {
            try {
                String v = json.getString(Logger.decode(157));
                this.label = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

        // Read with getLong, so values beyond the int range fit.
        if (json.has(Logger.decode(158)) && !json.isNull(Logger.decode(158))) {
            try {
                long v = json.getLong(Logger.decode(158));
                this.timestamp = v;
            } catch (JSONException e) {

                Logger.getInstance().logException(e, "");
            }
        }

    }


    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

package app.data;

import app.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * toJson always writes stamp and count, so a key missing on input parses to 0 and serialises as 0.
 * extra is written only when non-null.
 */
public class ExtraInfo {

    public long stamp;

    public int count;

    public Targeting extra;

    /**
     * Absent or JSON null keys leave fields unchanged, and a failed read is logged while the next
     * key is still read.
     */
    public void fromJson(JSONObject src) {
        if (src.has(Logger.string(189)) && !src.isNull(Logger.string(189))) {
            try {
                // getLong truncates a fractional number, so 5.8 is stored as 5.
                this.stamp = src.getLong(Logger.string(189));

            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
        if (src.has(Logger.string(340)) && !src.isNull(Logger.string(340))) {
            try {
                this.count = src.getInt(Logger.string(340));
            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
        if (src.has(Logger.string(341)) && !src.isNull(Logger.string(341))) {
            try {
                JSONObject extra = src.getJSONObject(Logger.string(341));
                Targeting targeting = new Targeting();
                targeting.fromJson(extra);
                // extra is assigned only after the nested parse finishes, so a failed read keeps
                // the old one.
                this.extra = targeting;
            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
    }

    /** count, stamp and extra under the names a chapter's price is read with. */
    public int getRenewal() {
        return count;
    }

    public long getTimestamp() {
        return stamp;
    }

    public Targeting getAmount() {
        return extra;
    }

    public Targeting getExtra() {
        return this.extra;
    }

    public int getCount() {
        return this.count;
    }


    public JSONObject toJson() {
        JSONObject src = new JSONObject();
        try {
            src.put(Logger.string(189), this.stamp);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }
        try {
            src.put(Logger.string(340), this.count);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }


        if (this.extra != null) {
            try {
                src.put(Logger.string(341), this.extra.toJson());
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        return src;
    }

    public long getStamp() {
        return this.stamp;
    }


}

package app.data;

import app.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All six fields take part in equals and hashCode. toJson writes all of them, but meta, label and
 * note only when non-null.
 */
public class TimedRecord {

    public long timestamp;
    public int sequence;
    public Targeting meta;
    public String label;
    public String note;
    public int level;

    /**
     * Absent or JSON null keys leave the matching field unchanged, and each failed read is logged
     * without affecting the others.
     */
    public void fromJson(JSONObject src) {
        if(src.has(Logger.string(339)) &&!src.isNull(Logger.string(339))) {
            try {
                // getLong truncates a fractional number, so 1700.9 is stored as 1700.
                this.timestamp = src.getLong(Logger.string(339));
            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
        if(src.has(Logger.string(340)) &&!src.isNull(Logger.string(340))) {
            try {
                this.sequence = src.getInt(Logger.string(340));
            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
        if(src.has(Logger.string(341)) &&!src.isNull(Logger.string(341))) {
            try {
                Targeting meta = new Targeting();
                meta.fromJson(src.getJSONObject(Logger.string(341)));
                // meta is replaced only after the nested parse returns, so a value that is not an
                // object keeps the previous meta.
                this.meta = meta;
            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
        if(src.has(Logger.string(342)) &&!src.isNull(Logger.string(342))) {
            try {
                this.label = src.getString(Logger.string(342));
            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
        if(src.has(Logger.string(343)) &&!src.isNull(Logger.string(343))) {
            try {
                this.note = src.getString(Logger.string(343));
            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
        if(src.has(Logger.string(344)) &&!src.isNull(Logger.string(344))) {
            try {
                this.level = src.getInt(Logger.string(344));
            } catch (JSONException ex){
                Logger.get().logException(ex, "");
            }
        }
    }




    public Targeting getMeta() {
        return this.meta;
    }


    public int getSequence() {
        return this.sequence;
    }


    public String getLabel() {
        return this.label;
    }

    /**
     * timestamp, sequence and level are always written, so a record parsed from an object missing
     * them serialises with 0 in those keys.
     */
    public JSONObject toJson() {
        JSONObject src = new JSONObject();
        try {
            src.put(Logger.string(339), this.timestamp);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }
        try {
            src.put(Logger.string(340), this.sequence);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }
        if (this.meta != null) {
            try {
                src.put(Logger.string(341), this.meta.toJson());
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (this.label != null) {
            try {
                src.put(Logger.string(342), this.label);
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (this.note != null) {
            try {
                src.put(Logger.string(343), this.note);
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }






        try {
            src.put(Logger.string(344), this.level);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }

        return src;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so subclasses never compare equal.
        if (o == null || TimedRecord.class != o.getClass())
            return false;
        TimedRecord that = (TimedRecord) o;
        return timestamp == that.timestamp
                && sequence == that.sequence
                && level == that.level
                && Objects.equals(meta, that.meta)
                && Objects.equals(label, that.label)
                && Objects.equals(note, that.note);
    }

    public String getNote() {
        return this.note;
    }

    public int getLevel() {
        return this.level;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp, sequence, meta, label, note, level);
    }

    @Override
    public String toString() {
        // Allocates and fills a new JSONObject each time.
        return this.toJson().toString();
    }
}
